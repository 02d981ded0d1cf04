package services

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/** Debug panel: opens the system page where the app's notification (media) access is granted. */
class ServiceLauncher {
    fun open(activity: Activity) {
        try {
            activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
