/*
 * Builds the booster service's ongoing notification from custom RemoteViews layouts that follow
 * the app's current theme. buildNotification applies the theme to the service and fills the
 * thirteen resource-id fields from one of three theme branches. It then creates the notification
 * channel and binds a collapsed and an expanded layout through bindVolumeRow and bindVolumeButton.
 * Those two helpers read the fields, so they must run after buildNotification has set them,
 * because every field starts at 0. The other methods forward theme lookups to AppUtils, passing
 * this provider where a resolver takes it.
 */
package app.booster.actions

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.widget.RemoteViews
import android.app.NotificationChannel
import androidx.core.app.NotificationCompat
import app.actions.ActionNames
import app.config.AppSettings
import app.util3.CommonUtils
import androidx.core.content.ContextCompat
import app.theme.ThemeProvider
import app.util.AppUtils
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.booster.BoosterService
import java.util.Locale

class ThemeNotificationProvider(@JvmField val service: BoosterService) : ThemeProvider {

    /**
     * Per-theme resource ids shared by buildNotification and both bind helpers, and overwritten on
     * every build. The title layout backs the collapsed view and the small layout backs the
     * expanded view. The color fields hold color resource ids, not ARGB values.
     */
    @JvmField var mTitleThemeResourceId: Int = 0
    @JvmField var mSmallThemeResourceId: Int = 0
    @JvmField var mDefaultAppIconResourceId: Int = 0
    @JvmField var mStartPlayResourceId: Int = 0
    @JvmField var mStartPauseResourceId: Int = 0
    @JvmField var mNextResourceId: Int = 0
    @JvmField var mPrevResourceId: Int = 0
    @JvmField var mCloseResourceId: Int = 0
    @JvmField var mStopResourceId: Int = 0
    @JvmField var mTextColorResourceId: Int = 0
    @JvmField var mActiveTextColorResourceId: Int = 0
    @JvmField var mDefaultBackgroundResourceId: Int = 0
    @JvmField var mActiveBackgroundResourceId: Int = 0

    init {
        c_2.i("", "")
    }

    override fun getThemeName(context: Context): String {
        return AppUtils.getCurrentThemeName(context)
    }

    /**
     * Resolves resId through AppUtils.resolveThemeResourceId, with this provider as the theme
     * source.
     */
    fun getAttrColor(context: Context, resId: Int): Int {
        return AppUtils.resolveThemeResourceId(this, context, resId)
    }

    fun getAttrValue(context: Context, resId: Int, type: Int): Int {
        return AppUtils.resolveThemeResource(this, context, resId, type)
    }

    fun getThemeResource(context: Context): Int {
        return AppUtils.getThemeNameResource(context)
    }

    /**
     * The theme getters map onto AppUtils keys in shifted order: cost1 returns the default key,
     * cost2 and cost3 return cost theme 1 and 2, and getThemeDefault returns cost theme 3.
     */
    override fun getThemeCost1(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeFree1(): String {
        return AppUtils.getFreeTheme1Key()
    }

    override fun getThemeDefault(): String {
        return AppUtils.getCostTheme3Key()
    }

    /**
     * Builds the booster notification, creating its channel first.
     */
    fun buildNotification(): NotificationCompat.Builder {
        // Theme
        service.setTheme(AppUtils.getThemeNameResource(service))
        // The theme name is read after setTheme and chooses the id set. Cost themes 1 and 2 share
        // one set, free theme 1 has its own, and any other name falls to the last branch.
        val theme = AppUtils.getCurrentThemeName(service)
        // Set theme resource ids
        if (theme.equals(AppUtils.getCostTheme1Key()) || theme.equals(AppUtils.getCostTheme2Key())) {
            mTitleThemeResourceId = 2131493028
            mSmallThemeResourceId = 2131493026
            mDefaultAppIconResourceId = 2131165376
            mStartPlayResourceId = 2131165635
            mStartPauseResourceId = 2131165638
            mNextResourceId = 2131165641
            mPrevResourceId = 2131165644
            mCloseResourceId = 2131165629
            mStopResourceId = 2131165632
            mTextColorResourceId = 2131034933
            mActiveTextColorResourceId = 2131034936
            mDefaultBackgroundResourceId = 2131165371
            mActiveBackgroundResourceId = 2131165373
        } else if (theme.equals(AppUtils.getFreeTheme1Key())) {
            // Free theme 1 has the same app-icon and default-background ids as the fallback set,
            // but its own layouts, control icons, colors and active background.
            mTitleThemeResourceId = 2131493029
            mSmallThemeResourceId = 2131493027
            mDefaultAppIconResourceId = 2131165375
            mStartPlayResourceId = 2131165636
            mStartPauseResourceId = 2131165639
            mNextResourceId = 2131165642
            mPrevResourceId = 2131165645
            mCloseResourceId = 2131165630
            mStopResourceId = 2131165633
            mTextColorResourceId = 2131034934
            mActiveTextColorResourceId = 2131034937
            mDefaultBackgroundResourceId = 2131165370
            mActiveBackgroundResourceId = 2131165374
        } else {
            // Fallback for every theme name not matched above.
            mTitleThemeResourceId = 2131493024
            mSmallThemeResourceId = 2131493025
            mDefaultAppIconResourceId = 2131165375
            mStartPlayResourceId = 2131165634
            mStartPauseResourceId = 2131165637
            mNextResourceId = 2131165640
            mPrevResourceId = 2131165643
            mCloseResourceId = 2131165628
            mStopResourceId = 2131165631
            mTextColorResourceId = 2131034932
            mActiveTextColorResourceId = 2131034935
            mDefaultBackgroundResourceId = 2131165370
            mActiveBackgroundResourceId = 2131165372
        }
        // Channel creation
        val actionPrefix = ActionNames.actionPrefix
        val channelId = c_2.i("", "")
        val sound = Settings.System.DEFAULT_NOTIFICATION_URI
        val audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT
        val channelName = service.getString(R.string.notification_channel_name)
        val notificationManager = service.getSystemService(NotificationManager::class.java)
        // The channel is created at IMPORTANCE_MAX on each build. Android keeps the user-facing
        // behavior of a channel id that already exists, so changes to these settings reach only
        // devices where the channel is new.
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_MAX
        )
        channel.setDescription(null)
        channel.setGroup(null)
        channel.setShowBadge(true)
        channel.setSound(sound, audioAttributes)
        // Lights and vibration are off at channel level. The channel still carries the default
        // sound, but the notification itself is built silent below.
        channel.enableLights(false)
        channel.setLightColor(0)
        channel.setVibrationPattern(null)
        channel.enableVibration(false)
        notificationManager.createNotificationChannel(channel)
        // Notification intent
        val startedNotificationIntent = Intent(service, BoosterActivity::class.java)
        // Tapping the notification body opens BoosterActivity. FLAG_IMMUTABLE is required for
        // PendingIntents when targeting Android 12 or later, unless FLAG_MUTABLE is chosen.
        val submittedNotificationPendingIntent = PendingIntent.getActivity(
            service, 100, startedNotificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(service, c_2.i("", ""))
        notification.setContentTitle(service.getString(R.string.notification_channel_name))
        notification.setWhen(System.currentTimeMillis())
        notification.setSubText(c_2.i("", ""))
        // Priority 2 is NotificationCompat.PRIORITY_MAX, the pre-channel counterpart of
        // IMPORTANCE_MAX.
        notification.setPriority(2)
        // DecoratedCustomViewStyle lets the system draw its standard header and frame around the
        // custom layouts set below.
        notification.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notification.setSilent(true)
        // Normal layout
        val normalLayout = RemoteViews(service.getPackageName(), mTitleThemeResourceId)
        val cacheHolder = AppSettings.calendarHelper
        val boostMultiplier = cacheHolder.getCalendarCache(service).secondaryScale
        val sliderValue    = cacheHolder.getCalendarCache(service).primaryScale
        // The shown volume is the slider shifted by 100, scaled by the multiplier as a percent,
        // and truncated by toInt. For example, slider 25 with multiplier 80 gives 125 * 80 / 100 =
        // 100, and slider 33.3 with multiplier 100 gives 133.
        val volumePercent  = ((sliderValue + 100f) * boostMultiplier / 100f).toInt()
        bindVolumeRow(normalLayout, volumePercent, sliderValue)
        notification.setCustomContentView(normalLayout)
        // Expanded layout with the volume preset buttons
        val miniLayout = RemoteViews(service.getPackageName(), mSmallThemeResourceId)
        val boostM     = cacheHolder.getCalendarCache(service).secondaryScale
        val slider     = cacheHolder.getCalendarCache(service).primaryScale
        // The expanded layout recomputes the same value. A preset button is highlighted only on an
        // exact match with 60, 125, 150 or 200, so 199 highlights none.
        val finalVol   = ((slider + 100f) * boostM / 100f).toInt()
        bindVolumeRow(miniLayout, finalVol, slider)

        // 60%
        bindVolumeButton(miniLayout, R.id.notification_vol_60, R.id.notification_vol_60_txt,
            finalVol == 60)
        // 125%
        bindVolumeButton(miniLayout, R.id.notification_vol_125, R.id.notification_vol_125_txt,
            finalVol == 125)
        // 150%
        bindVolumeButton(miniLayout, R.id.notification_vol_150, R.id.notification_vol_150_txt,
            finalVol == 150)
        // 200%
        bindVolumeButton(miniLayout, R.id.notification_vol_200, R.id.notification_vol_200_txt,
            finalVol == 200)
        // MAX button text
        miniLayout.setTextViewText(R.id.notification_vol_200_txt,
            service.applicationContext.getString(R.string.notification_max))

        // Clicks are bound to the text views, while bindVolumeButton paints backgrounds on the
        // button views. The 200 button's label was replaced just above with the notification_max
        // string.
        miniLayout.setOnClickPendingIntent(R.id.notification_vol_60_txt,
            CommonUtils.createWakePendingIntent(service, c_2.i("", "")))
        miniLayout.setOnClickPendingIntent(R.id.notification_vol_125_txt,
            CommonUtils.createWakePendingIntent(service, c_2.i("", "")))
        miniLayout.setOnClickPendingIntent(R.id.notification_vol_150_txt,
            CommonUtils.createWakePendingIntent(service, c_2.i("", "")))
        miniLayout.setOnClickPendingIntent(R.id.notification_vol_200_txt,
            CommonUtils.createWakePendingIntent(service, c_2.i("", "")))

        // The expanded view holds the preset row; the collapsed view shows only the volume row.
        notification.setCustomBigContentView(miniLayout)
        // Notification flags
        notification.setAutoCancel(false)
        // Ongoing keeps the user from swiping the notification away, and onlyAlertOnce stops later
        // updates from alerting again.
        notification.setOngoing(true)
        notification.setOnlyAlertOnce(true)
        // also stream -1 and the notification audio attributes
        notification.setSound(null)
        notification.setVibrate(null)
        // also clears FLAG_SHOW_LIGHTS
        notification.setLights(Color.TRANSPARENT, 0, 0)
        notification.setContentIntent(submittedNotificationPendingIntent)
        // If setting the drawable icon throws, the application's own icon from ApplicationInfo is
        // used as the small icon.
        try {
            notification.setSmallIcon(R.drawable.ic_volume_idle)
        } catch (e: Exception) {
            android.support.v4.media.session.p_2.E(c_2.i("", ""), e)
            notification.setSmallIcon(service.getApplicationInfo().icon)
        }
        return notification
    }

    /**
     * Binds the volume row: app name, volume percent, theme icons and the row's pending intents.
     * The control icons depend on the slider value.
     */
    fun bindVolumeRow(remote: RemoteViews, volumePercent: Int, sliderValue: Float) {
        remote.setTextViewText(R.id.notification_app_name,
            service.applicationContext.getString(R.string.app_name))
        remote.setTextViewText(R.id.notification_volume_percent,
            String.format(Locale.ENGLISH, c_2.i("", ""), volumePercent))
        // For themes other than cost themes 1 and 2, the default app-icon drawable goes through
        // c_2.n. A non-null result is set with setImageViewBitmap on three image views; otherwise
        // the layout's own images stay.
        val theme = AppUtils.getCurrentThemeName(service)
        if (!theme.equals(AppUtils.getCostTheme1Key()) && !theme.equals(AppUtils.getCostTheme2Key())) {
            val drawable = ContextCompat.getDrawable(service, mDefaultAppIconResourceId)
            if (drawable != null) {
                val appIcon = c_2.n(drawable)
                if (appIcon != null) {
                    remote.setImageViewBitmap(R.id.notification_appIcon, appIcon)
                    remote.setImageViewBitmap(R.id.notification_volume_boost, appIcon)
                    remote.setImageViewBitmap(R.id.notification_appIcon1, appIcon)
                }
            }
        }
        // Sets the appropriate icons depending on the slider value (0 / 100 / others)
        when (sliderValue) {
            // Branches match by exact float equality. 0f shows pause, next and stop; 100f shows
            // play, prev and close; any other value, such as 99.9f, shows play, next and close.
            0f -> {
                remote.setImageViewResource(R.id.notification_playPause, mStartPauseResourceId)
                remote.setImageViewResource(R.id.notification_next, mNextResourceId)
                remote.setImageViewResource(R.id.notification_stopPlayer, mStopResourceId)
            }
            100f -> {
                remote.setImageViewResource(R.id.notification_playPause, mStartPlayResourceId)
                remote.setImageViewResource(R.id.notification_next, mPrevResourceId)
                remote.setImageViewResource(R.id.notification_stopPlayer, mCloseResourceId)
            }
            else -> {
                remote.setImageViewResource(R.id.notification_playPause, mStartPlayResourceId)
                remote.setImageViewResource(R.id.notification_next, mNextResourceId)
                remote.setImageViewResource(R.id.notification_stopPlayer, mCloseResourceId)
            }
        }
        // Row action buttons
        remote.setOnClickPendingIntent(R.id.notification_playPause,
            CommonUtils.createWakePendingIntent(service, ActionNames.getPlayPause()))
        // Each control gets a wake PendingIntent from CommonUtils, carrying its ActionNames
        // action.
        remote.setOnClickPendingIntent(R.id.notification_next,
            CommonUtils.createWakePendingIntent(service, ActionNames.getNext()))
        remote.setOnClickPendingIntent(R.id.notification_stopPlayer,
            CommonUtils.createWakePendingIntent(service, ActionNames.getStop()))
        // The close view only receives a click handler here; its image comes from the layout.
        remote.setOnClickPendingIntent(R.id.notification_close,
            CommonUtils.createWakePendingIntent(service, ActionNames.getClose()))
    }

    /**
     * Sets a volume button's background and text color depending on whether it is active.
     */
    fun bindVolumeButton(remote: RemoteViews, buttonId: Int, textId: Int,
                         isActive: Boolean) {
        // Active buttons use the active background, for example the button whose preset equals the
        // current volume.
        val bg = if (isActive) mActiveBackgroundResourceId else mDefaultBackgroundResourceId
        val theme = AppUtils.getCurrentThemeName(service)
        // Non-cost themes paint the background as a bitmap built through c_2.n, and a null
        // drawable or result leaves the layout's image. Cost themes 1 and 2 set the drawable
        // resource directly.
        if (!theme.equals(AppUtils.getCostTheme1Key()) && !theme.equals(AppUtils.getCostTheme2Key())) {
            val drawable = ContextCompat.getDrawable(service, bg)
            if (drawable != null) {
                val bitmap = c_2.n(drawable)
                if (bitmap != null) remote.setImageViewBitmap(buttonId, bitmap)
            }
        } else {
            remote.setImageViewResource(buttonId, bg)
        }
        val textColor = if (isActive) mActiveTextColorResourceId else mTextColorResourceId
        // ContextCompat.getColor resolves the color resource against the service's context into an
        // ARGB int.
        remote.setTextColor(textId, ContextCompat.getColor(service, textColor))
    }
}
