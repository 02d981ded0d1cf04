package savedSpeedX

import android.app.NotificationManager

/** Whether the app's notifications are on (before API 33 there is no runtime permission for them). */
object OemPermissionChecker {
    @JvmStatic
    fun check(service: NotificationManager): Boolean = service.areNotificationsEnabled()
}
