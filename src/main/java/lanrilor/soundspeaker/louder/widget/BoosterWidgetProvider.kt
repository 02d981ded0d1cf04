/*
 * Redraws every home-screen widget instance from a stored scale value, in the current theme. Each
 * broadcast or update reads `primaryScale` from `AppSettings` and passes it to `updateWidgets`.
 * `updateWidgets` first writes one theme's layout and drawable resource IDs into the instance
 * fields, then builds a `RemoteViews` for each widget ID from those fields. Taps on four views are
 * wired to pending intents from `CommonUtils.createWakePendingIntent`. The `ThemeProvider` methods
 * only delegate to `AppUtils`.
 */
package lanrilor.soundspeaker.louder.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.actions.ActionNames
import app.analytics.AnalyticsTracker
import app.config.AppSettings
import packages.PackageUtils
import app.util.AppUtils
import app.util3.CommonUtils
import com.bumptech.glide.c_2
import app.theme.ThemeProvider

class BoosterWidgetProvider : AppWidgetProvider(), ThemeProvider {
    /**
     * The theme-dependent resource IDs below stay zero until `updateWidgets` assigns them, so they
     * are only meaningful after its `when` has run.
     */
    private var layoutId = 0
    private var activeIconId = 0
    private var silentIconId = 0
    private var lowIconId = 0
    private var highIconId = 0
    private var onButtonIcon = 0
    private var offButtonIcon = 0
    private var iconId = 0

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        val s = c_2.H()
        AnalyticsTracker.logEvent(s, c_2.i("", ""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // `super.onReceive` already dispatches standard widget broadcasts such as update to
        // `onUpdate`, so one update intent can redraw the widgets twice: once there and once here.
        super.onReceive(context, intent)
        if (context != null) {
            val manager = AppWidgetManager.getInstance(context)
            val widgetIds = manager.getAppWidgetIds(
                ComponentName(context, BoosterWidgetProvider::class.java))
            val scale = AppSettings.defaultEncoder.forContext(context).primaryScale
            updateWidgets(context, scale, manager, widgetIds)
        }
    }

    override fun onUpdate(context: Context?, manager: AppWidgetManager?, widgetIds: IntArray?) {
        super.onUpdate(context, manager, widgetIds)
        if (context != null) {
            val scale = AppSettings.defaultEncoder.forContext(context).primaryScale
            c_2.i("", "")
            // A null `manager` or `widgetIds` throws here. Only a null context is skipped.
            updateWidgets(context, scale, manager!!, widgetIds!!)
        }
    }

    private fun updateWidgets(context: Context, scale: Float, manager: AppWidgetManager, widgetIds: IntArray) {
        val str = AppUtils.getCurrentThemeName(context)
        // The current theme name is compared against four keys in order. Any other name, the
        // default theme key included, falls through to the `else` set.
        when {
            str == AppUtils.getCostTheme1Key() -> {
                layoutId = 2131493036
                iconId = 2131166384
                activeIconId = 2131166403
                onButtonIcon = 2131166411
                offButtonIcon = 2131166415
                silentIconId = 2131166407
                lowIconId = 2131166395
                highIconId = 2131166399
            }
            str == AppUtils.getCostTheme2Key() -> {
                layoutId = 2131493037
                iconId = 2131166385
                activeIconId = 2131166404
                onButtonIcon = 2131166412
                offButtonIcon = 2131166416
                silentIconId = 2131166408
                lowIconId = 2131166396
                highIconId = 2131166400
            }
            str == AppUtils.getCostTheme3Key() -> {
                layoutId = 2131493038
                iconId = 2131166386
                activeIconId = 2131166405
                onButtonIcon = 2131166413
                offButtonIcon = 2131166417
                silentIconId = 2131166409
                lowIconId = 2131166397
                highIconId = 2131166401
            }
            str == AppUtils.getFreeTheme1Key() -> {
                layoutId = 2131493039
                iconId = 2131166387
                activeIconId = 2131166406
                onButtonIcon = 2131166414
                offButtonIcon = 2131166418
                silentIconId = 2131166410
                lowIconId = 2131166398
                highIconId = 2131166402
            }
            else -> {
                layoutId = 2131493035
                iconId = 2131166388
                activeIconId = 2131166391
                onButtonIcon = 2131166390
                offButtonIcon = 2131166389
                silentIconId = 2131166392
                lowIconId = 2131166393
                highIconId = 2131166394
            }
        }
        for (id in widgetIds) {
            // The same scale is used for every widget ID, so all instances show the same value.
            var value = scale
            // Any non-zero value below 1 is shown as 1
            if (value > 0.0f && value < 1.0f) {
                value = 1.0f
            }
            val views = RemoteViews(context.packageName, layoutId)
            views.setImageViewResource(2131297366, iconId)
            // Only an exact zero selects the off button. A negative scale such as -3 still gets
            // the on button and the text "-3".
            val buttonId = if (value == 0.0f) offButtonIcon else onButtonIcon
            views.setImageViewResource(2131296431, buttonId)
            // `toInt` truncates toward zero, so a scale of 57.9 shows as 57.
            views.setTextViewText(2131297140, c_2.i("", "") + value.toInt() + c_2.i("", ""))
            // Only the first target uses the wake action. The other three each get their own
            // action string before their intent is created.
            var a = ActionNames.getWakeAction()
            views.setOnClickPendingIntent(2131296567,  CommonUtils.createWakePendingIntent(context, a))

            a = c_2.i("", "")
            views.setOnClickPendingIntent(2131296431, CommonUtils.createWakePendingIntent(context, a))
            a = c_2.i("", "")
            views.setOnClickPendingIntent(2131296633,  CommonUtils.createWakePendingIntent(context, a))

            a = c_2.i("", "")
            views.setOnClickPendingIntent(2131296634,  CommonUtils.createWakePendingIntent(context, a))
            // This check uses `<= 0` while the button check uses `== 0`. A negative value
            // therefore shows the silent icon alongside the on button.
            var drawableId = if (value <= 0.0f) silentIconId else activeIconId
            var drawable = PackageUtils.getDrawable(context, drawableId)
            // If the drawable lookup returns null, a null bitmap is passed to the view.
            val bitmapActive = drawable?.let { c_2.n(it) }
            views.setImageViewBitmap(2131296633, bitmapActive)

            // 100 or more picks the high icon. For example, 100.0 gives `highIconId` and 99.5
            // gives `lowIconId`.
            drawableId = if (value >= 100.0f) highIconId else lowIconId
            drawable = PackageUtils.getDrawable(context,  drawableId)
            val bitmapHigh = drawable?.let { c_2.n(it) }
            views.setImageViewBitmap(2131296634, bitmapHigh)
            // Each widget ID gets its own `RemoteViews` instance, built in this loop iteration.
            manager.updateAppWidget(id, views)
        }
    }

    override fun getThemeFree1(): String {
        return AppUtils.getFreeTheme1Key()
    }

    override fun getThemeDefault(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeCost1(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme3Key()
    }

    override fun themeName(context: Context): String {
        return AppUtils.getCurrentThemeName(context)
    }

    override fun themeCode(context: Context): Int {
        return AppUtils.getThemeNameResource(context)
    }

    override fun themeColor(context: Context,  resId: Int,  defaultColor: Int): Int {
        // Passes this provider itself into `AppUtils`, so resolution goes through the theme
        // getters above.
        return AppUtils.resolveThemeResource(this, context, resId, defaultColor)
    }

    override fun themeStyle(context: Context, style: Int): Int {
        return AppUtils.resolveThemeResourceId(this, context, style)
    }
}
