package savedSpeedX

import android.app.NotificationManager
import android.content.Context

/** The notification service of a context (the part of NotificationManagerCompat the permission helper uses). */
class DeviceInfo(val context: Context) {
    val service: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
