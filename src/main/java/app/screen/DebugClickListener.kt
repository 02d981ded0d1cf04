/*
 * Handles the debug screen's buttons through a single listener type. Kind 0 finishes the activity,
 * 1 opens the mobile ads inspector, 2 shows a SettingsScreen bound to this activity, 3 starts
 * DebugAppConfigActivity, and any other value starts DebugRemoteConfigActivity.
 */
package app.screen

import adsupport.AdsListener
import android.content.Intent
import android.view.View
import com.google.android.gms.ads.MobileAds
import lanrilor.soundspeaker.louder.util.debug.DebugActivity
import lanrilor.soundspeaker.louder.util.debug.DebugAppConfigActivity
import lanrilor.soundspeaker.louder.util.debug.DebugRemoteConfigActivity

// Click handlers of the debug screen; kind picks the action.
class DebugClickListener(
    val activity: DebugActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val host = this.activity
        when (this.kind) {
            0 -> {
                val marker = DebugActivity.initMarker
                host.finish()
            }

            1 -> {
                val marker = DebugActivity.initMarker
                // Any exception from openAdInspector is caught and only printed, so a failed
                // inspector launch leaves the debug screen open.
                try {
                    MobileAds.openAdInspector(host, AdsListener(20))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2 -> {
                val marker = DebugActivity.initMarker
                val screen = SettingsScreen()
                // The settings screen's listeners read owner.settings as their context, so the
                // field is filled with this activity before the screen is shown.
                screen.settings = host
                screen.showFragment(host.supportFragmentManager)
            }

            3 -> {
                val marker = DebugActivity.initMarker
                host.startActivity(Intent(host, DebugAppConfigActivity::class.java))
            }

            else -> {
                val marker = DebugActivity.initMarker
                host.startActivity(Intent(host, DebugRemoteConfigActivity::class.java))
            }
        }
    }
}
