/*
 * Builds and posts a single high-priority notification with custom collapsed, expanded and
 * heads-up layouts that opens NotificationActivity, and later removes it. onAttach registers a
 * channel, builds the views and notification, and cancels the previous post through onDetach. It
 * then posts under a fresh id, either directly or through the shared side-channel worker. The
 * DeviceInfo backend is created once and cached. If creating it throws, both onAttach and onDetach
 * return early. On two manufacturers a broadcast carrying the package, the launcher class and a
 * type of 1 or 0 follows each post and each cancel.
 */
package app.notify

import addRockerPanel.TextFormatter
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.BaseBundle
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import app.ads.RegistrySingleton
import app.ads.manager.AdManager
import app.channel.ChannelCompat
import app.config.AppConfig
import app.context.ContextCallback
import app.tool360.core.activity.NotificationActivity
import com.bumptech.glide.c_2
import java.util.Locale
import savedSpeedX.DeviceInfo
import savedSpeedX.NotificationBuilder
import savedSpeedX.NotificationChannels
import savedSpeedX.NotificationStyle
import savedSpeedX.SideChannelMessage
import savedSpeedX.SideChannelWorker

class NotificationHelper : ContextCallback {
    /**
     * Cached by the first successful getBackend call. It stays null if creation threw, so the next
     * call tries again.
     */
    var backend: DeviceInfo? = null
    /**
     * Post-incremented on each post, so ids run 0, 1, 2 and so on.
     */
    var nextNotificationId = 0
    /**
     * Id of the most recent post. onDetach cancels only this id.
     */
    var lastNotificationId = 0

    override fun onAttach(appContext: Context) {
        // The application context is used for the channel, the PendingIntent and the layouts. The
        // original context remains the Intent source and resolves the strings.
        val context = appContext.applicationContext

        // ===== Backend
        val backend = getBackend(context) ?: return

        // ===== NotificationChannel
        val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH).apply {
            setShowBadge(true)
            // Extra channel setup from ChannelCompat applies only on Android 10 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ChannelCompat.configure(this)
            }
            enableVibration(true)
        }

        NotificationChannels.register(backend.notificationManager, notificationChannel)

        // ===== PendingIntent
        val intentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and later require PendingIntent mutability to be stated.
            // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes its
            // extras.
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val notificationIntent = Intent(appContext, NotificationActivity::class.java).apply {
            putExtra("", "install")
        }

        val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, intentFlags)

        // Although named expandedView, this becomes contentView below, and collapsedView becomes
        // bigContentView. All three layouts get the same title text.
        val expandedView = RemoteViews(context.packageName, 2131493117).apply {
            setTextViewText(2131296930, TextFormatter.newBuilder(getLocalizedString(appContext, 2131820636)).append(c_2.i("", "")).toString())
        }

        val collapsedView = RemoteViews(context.packageName, 2131493115).apply {
            setTextViewText(2131296930, TextFormatter.newBuilder(getLocalizedString(appContext, 2131820636)).append(c_2.i("", "")).toString())
            setTextViewText(2131296615, getLocalizedString(appContext, 2131820817).toUpperCase(Locale.ROOT))
        }

        val normalView = RemoteViews(context.packageName, 2131493116).apply {
            setTextViewText(2131296930, TextFormatter.newBuilder(getLocalizedString(appContext, 2131820636)).append(c_2.i("", "")).toString())
            setTextViewText(2131296615, getLocalizedString(appContext, 2131820817).toUpperCase(Locale.ROOT))
        }

        // ===== Build Notification
        val notification: Notification = NotificationBuilder(context, CHANNEL_ID).apply {
            // This first registry read only ensures the config is loaded. The cast result is
            // discarded, so a config that is not AppConfig fails here with ClassCastException.
            val registry = RegistrySingleton.getInstance()
            registry.ensureLoaded()
            registry.config as AppConfig
            baseNotification.icon = 2131165877
            // AUTO_CANCEL removes the notification when it is tapped. ONGOING_EVENT is cleared
            // below so the user can swipe it away.
            setFlag(Notification.FLAG_AUTO_CANCEL, true)
            category = null
            baseNotification.defaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE
            priority = Notification.PRIORITY_HIGH
            setFlag(Notification.FLAG_ONGOING_EVENT, false)
            val titleRegistry = RegistrySingleton.getInstance()
            titleRegistry.ensureLoaded()
            // The title is AppConfig.title, cast to String and passed through limitText.
            contentTitle = NotificationBuilder.limitText((titleRegistry.config as AppConfig).title as String)
            visibility = Notification.VISIBILITY_PUBLIC

            setStyle(NotificationStyle(0))

            contentIntent = pendingIntent
            setFlag(Notification.FLAG_HIGH_PRIORITY, true)

            contentView = expandedView
            bigContentView = collapsedView
            headsUpContentView = normalView
            channelId = CHANNEL_ID
        }.build()

        // ===== Delete old notification & show new one
        onDetach(context)
        // onDetach has just cancelled the previous id, so the new post replaces the last one
        // rather than stacking beside it.
        val notificationId = nextNotificationId++
        lastNotificationId = notificationId

        val extras: BaseBundle? = notification.extras
        val notificationManager = backend.notificationManager
        // The side-channel flag in extras selects the route. With null extras or the flag false,
        // the notification is posted directly.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            // Hand the notification over to the side channel instead of posting it directly
            val message = SideChannelMessage(backend.context.packageName, notificationId, notification)
            // The shared lock ensures concurrent callers create the single worker only once.
            synchronized(DeviceInfo.lock) {
                if (DeviceInfo.sideChannelWorker == null) {
                    DeviceInfo.sideChannelWorker = SideChannelWorker(backend.context.applicationContext)
                }
                DeviceInfo.sideChannelWorker!!.handler.obtainMessage(0, message).sendToTarget()
            }
            // After the hand-off, any direct post under this id is cancelled, leaving display to
            // the side channel.
            notificationManager.cancel(null, notificationId)
        } else {
            notificationManager.notify(null, notificationId, notification)
        }

        // ===== Manufacturer-specific broadcast
        when (Build.MANUFACTURER.lowercase(Locale.ROOT)) {
            // The lowercased manufacturer is compared with two fixed names. The first gets the
            // ordered variant, the second the plain one, and any other gets no broadcast. Type 1
            // accompanies a post.
            c_2.i("", "") -> sendRestartBroadcastOrdered(appContext, 1)
            c_2.i("", "") -> sendRestartBroadcast(appContext, 1)
        }
    }

    /**
     * Any Throwable is caught and printed, so a failing cancel or broadcast never escapes into
     * onAttach, which calls this first.
     */
    override fun onDetach(appContext: Context) {
        try {
            val backend = getBackend(appContext) ?: return
            // Before any post, this cancels id 0.
            backend.notificationManager.cancel(null, lastNotificationId)
            when (Build.MANUFACTURER.lowercase(Locale.ROOT)) {
                // Same manufacturer routing as onAttach, but with type 0 to accompany the cancel.
                c_2.i("", "") -> sendRestartBroadcastOrdered(appContext, 0)
                c_2.i("", "") -> sendRestartBroadcast(appContext, 0)
            }
        } catch (exception: Throwable) {
            c_2.i("", "")
            exception.printStackTrace()
        }
    }

    fun getBackend(context: Context): DeviceInfo? {
        return try {
            // A new DeviceInfo is built only while the cache is null, and later calls reuse it.
            if (backend == null) backend = DeviceInfo(context)
            backend
        } catch (exception:Exception) {
            c_2.i("", "")
            exception.printStackTrace()
            // Null makes both onAttach and onDetach return without doing anything.
            null
        }
    }

    companion object {
        /**
         * Serves as both the channel id and its displayed name.
         */
        val CHANNEL_ID: String = c_2.i("", "")

        init {
            c_2.i("", "")
            c_2.i("", "")
        }

        fun getLocalizedString(context: Context, resId: Int): String {
            // The AdManager config flag decides which context resolves the string; the resource id
            // is the same either way.
            return if (AdManager.getConfig(context).isEnabled) {
                context.getString(resId)
            } else {
                context.applicationContext.getString(resId)
            }
        }
        fun sendRestartBroadcast(context: Context, type: Int) {
            try {
                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                val className = intent?.component?.className
                // If the package has no launchable activity, there is no class name and no
                // broadcast is sent.
                if (TextUtils.isEmpty(className)) return

                // Extras carry the package name, the launcher activity class and the type passed
                // in.
                val broadcastIntent = Intent(c_2.i("", "")).apply {
                    putExtra(c_2.i("", ""), context.packageName)
                    putExtra(c_2.i("", ""), className)
                    putExtra(c_2.i("", ""), type)
                }
                context.sendBroadcast(broadcastIntent)
            } catch (exception:Exception) {
                exception.printStackTrace()
            }
        }

        /**
         * The body matches sendRestartBroadcast, with the same lookup, the same early return and
         * the same extras, and it is also sent with sendBroadcast.
         */
        fun sendRestartBroadcastOrdered(context: Context, type: Int) {
            try {
                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                val className = intent?.component?.className
                if (TextUtils.isEmpty(className)) return

                val broadcastIntent = Intent(c_2.i("", "")).apply {
                    putExtra(c_2.i("", ""), context.packageName)
                    putExtra(c_2.i("", ""), className)
                    putExtra(c_2.i("", ""), type)
                }
                context.sendBroadcast(broadcastIntent)
            } catch (exception:Exception) {
                // A failure is printed and swallowed, so callers never see it.
                exception.printStackTrace()
            }
        }
    }
}
