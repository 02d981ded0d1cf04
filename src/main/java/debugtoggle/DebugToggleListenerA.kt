/*
 * Each switch gets its own listener, and kind picks which DebugSettings flag it writes: kinds 0 to
 * 7 map to one flag each. Any other kind, negative ones included, sets isNbMainEnabled. On every
 * change the settings are fetched again, and the checked state is written straight to that flag.
 */
package debugtoggle

import android.widget.CompoundButton
import lanrilor.soundspeaker.louder.producelib.DebugAdActivity
import lanrilor.soundspeaker.louder.producelib.DebugSettings

/** Stores one switch of the debug ad screen; kind picks the flag (the other flags: [DebugToggleListenerB]). */
class DebugToggleListenerA(val activity: DebugAdActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        // Fetched per change rather than held, so the listener keeps only the activity.
        val settings = DebugSettings.getInstance(activity)
        when (kind) {
            0 -> settings.isOpenAdEnabled = isChecked
            1 -> settings.isVideoAdFullEnabled = isChecked
            // bannerIdle is the one flag here without an is prefix; it takes the checked state the
            // same way.
            2 -> settings.bannerIdle = isChecked
            3 -> settings.isIapEnabled = isChecked
            4 -> settings.isUpgradeSettingEnabled = isChecked
            5 -> settings.isRateEnabled = isChecked
            6 -> settings.isGuideEnabled = isChecked
            7 -> settings.isCardExitEnabled = isChecked
            else -> settings.isNbMainEnabled = isChecked
        }
    }
}
