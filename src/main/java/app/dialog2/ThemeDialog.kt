/*
 * Shows dialog_update_theme in one of two variants, chosen by premium. It also implements
 * ThemeProvider by forwarding each call to AppUtils, and passes itself as that provider when
 * resolving the premium image. onPrepare logs an event and increments a persisted counter.
 * btnApply dismisses, logs and then calls onConfirm, while imgClose only dismisses.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsTracker
import ui.base.BaseDialog
import app.permissions.PreferenceStore
import app.theme.AdContextHolder
import app.theme.ThemeProvider
import app.util.AppUtils
import app.util.setDebouncedClickListener
import app.util2.CalendarHelper
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.booster.equalizer.R

class ThemeDialog(
    private val activity: Activity,
    private val premium: Boolean,
    private val onConfirm: () -> Unit
) : BaseDialog(activity), ThemeProvider {

    override fun getLayoutId() = R.layout.dialog_update_theme
    override fun getThemeTitle(context: Context) = AppUtils.getCurrentThemeName(context)
    override fun getThemeColor(context: Context) = AppUtils.getThemeNameResource(context)
    /**
     * context!! throws a NullPointerException when this is called with a null context.
     */
    override fun getThemeValue(context: Context?, value: Int) =
        AppUtils.resolveThemeResourceId(this, context!!, value)

    /**
     * Each getter returns the key of the AppUtils call it forwards to, not of its own name:
     * getThemeCost1 gives the default-theme key, and getThemeDefault gives the third cost-theme
     * key.
     */
    override fun getThemeCost1() = AppUtils.getDefaultThemeKey()
    override fun getThemeCost2() = AppUtils.getCostTheme1Key()
    override fun getThemeCost3() = AppUtils.getCostTheme2Key()
    override fun getThemeDefault() = AppUtils.getCostTheme3Key()
    override fun getThemeFree1() = AppUtils.getFreeTheme1Key()

    override fun getThemeAttr(context: Context, value: Int, fallback: Int): Int =
        AppUtils.resolveThemeResource(this, context, value, fallback)

    override fun onPrepare() {
        if (premium) {
            AnalyticsTracker.logEvent(c_2.z(), c_2.i("", ""))
        } else {
            AnalyticsTracker.logEvent(c_2.z(), c_2.i("", ""))
        }
        val calendarHelper = CalendarHelper
        // The count is read, raised by one and written back to the cache, then saved under
        // CalendarHelper.countKey, so a stored 4 becomes 5 each time onPrepare runs.
        val newCount = calendarHelper.getCalendarCache(activity).getCountN() + 1
        val cache = calendarHelper.getCalendarCache(activity)
        cache.cachedCountN = newCount
        val prefs = PreferenceStore.MANAGER.getInstance(cache.context)
        prefs.putInt2(cache.cachedCountN, CalendarHelper.countKey)
    }

    override fun setupViews() {
        window?.navigationBarColor =
            ContextCompat.getColor(context, AppUtils.resolveThemeResource(AdContextHolder, context, R.attr.backgroundDialogColor, R.color.dialogBackgroundColor))

        findViewById<View>(R.id.btnApply)?.setDebouncedClickListener {
            // Dismissing comes first, so onConfirm runs while the dialog is closing and only from
            // this button; imgClose dismisses without calling it.
            dismiss()
            if (premium) {
                AnalyticsTracker.logEvent(c_2.z(), c_2.i("", ""))
            } else {
                AnalyticsTracker.logEvent(c_2.z(), c_2.i("", ""))
            }
            onConfirm()
        }
        findViewById<View>(R.id.imgClose)?.setDebouncedClickListener { dismiss() }

        // The premium variant sets only the title. The other variant also fills the note and sets
        // imgPremium to the drawable resolved from colorAppTheme, falling back to
        // vector_jman_theme.
        if (premium) {
            findViewById<AppCompatTextView>(R.id.tvTitlePremium)?.text =
                activity.getString(R.string.subscribe_theme, activity.getString(R.string.this_subtitle_dialog))
        } else {
            findViewById<AppCompatTextView>(R.id.tvNotePremium)?.text =
                activity.getString(
                    R.string.description_premium,
                    activity.getString(R.string.this_subtitle_dialog)
                )
            findViewById<AppCompatTextView>(R.id.tvTitlePremium)?.text =
                activity.getString(R.string.access_premium)
            findViewById<AppCompatImageView>(R.id.imgPremium)?.setImageResource(
                AppUtils.resolveThemeResource(
                    this@ThemeDialog,
                    activity,
                    R.attr.colorAppTheme,
                    R.drawable.vector_jman_theme
                )
            )
        }
    }
}
