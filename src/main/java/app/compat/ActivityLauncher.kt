package app.compat

import android.app.Activity
import android.content.Intent
import lanrilor.soundspeaker.louder.media.NotifyGuideActivity

/** Starts a screen a moment later. Kind 1: the notification-access guide over the system settings. */
class ActivityLauncher(val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        when (kind) {
            1 -> activity.startActivity(Intent(activity, NotifyGuideActivity::class.java))
        }
    }
}
