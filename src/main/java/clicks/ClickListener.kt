package clicks

import android.app.Activity
import android.content.Intent
import android.view.View
import lanrilor.soundspeaker.louder.splash.SplashActivity
import prefs.AppPrefs
import prefs.Stage
import storage.KeyValueStore

/** Click handlers of the debug ad screen; kind 9 (its onboarding test) runs the new-user flow again from the start. */
class ClickListener(val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            9 -> {
                val prefs = AppPrefs.getInstance(activity)
                prefs.newUser = true
                prefs.onboarded = false
                val store = KeyValueStore.of(prefs.context)
                store.putBoolean(AppPrefs.KEY_NEW_USER, true)
                store.putBoolean(AppPrefs.KEY_ONBOARDED, false)
                prefs.setStage(Stage.INITIAL.ordinal)
                activity.startActivity(Intent(activity, SplashActivity::class.java))
            }
        }
    }
}
