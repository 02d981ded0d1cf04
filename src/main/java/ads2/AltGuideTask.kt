/*
 * Decides whether an alternative guide ad may run and shows it. When this loader cannot show, it
 * falls back to the loader held by GuideTask.LOCK. getInstance hands out one shared instance that
 * keeps the application context. isEnabled gates the ad on a tag match, an owned product and a
 * campaign value, and buildEntries supplies a single key-to-unit entry. showGuide registers
 * pendingState as the listener on whichever loader it picks and then refreshes that loader, so
 * pendingState should be set before it is called.
 */
package ads2

import android.app.Activity
import android.content.Context
import java.util.LinkedHashMap

import app.ads4.ActivityAdLoader
import app.analytics2.FlutterAnalyticsPlugin
import app.billing.BillingManager
import app.config.AppConfig
import app.executors.CompatUtils
import app.util.AppUtils
import admanager.AdManager
import keys.Key
import constants.AppConstants
import app.adevents.AdEventListener as AdListener2

class AltGuideTask(val context3: Context) : ActivityAdLoader() {

    var pendingState: AdListener2? = null

    /**
     * Returns exactly one entry. While a trial is active its value is the blank unit; otherwise it
     * is the first value of the map from c_2.J, or blank when that map is empty.
     */
    override fun buildEntries(context: Context): LinkedHashMap<Key, String> {
        val result = LinkedHashMap<Key, String>()
        val key = Key(com.bumptech.glide.c_2.i("", ""))
        val config = AppConstants.value
        val unit = if (AppUtils.isTrialActive(context)) {
            ""
        } else {
            val map = com.bumptech.glide.c_2.J(context, "")
            if (map.isEmpty()) "" else map.values.first() as String
        }
        result[key] = unit
        return result
    }

    override fun canShow(context: Context): Boolean = super.canShow(context)

    override fun show(activity: Activity) {
        // When CompatUtils.shouldShowAd is true, this returns without calling super.show, so
        // nothing is shown on that path.
        if (CompatUtils.shouldShowAd(activity)) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return
        }

        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        super.show(activity)
    }

    /**
     * Checks the GuideTask loader first and this loader second; the result is true if either
     * reports it can show.
     */
    fun canShow2(context: Context): Boolean {
        if (GuideTask.LOCK.getAnalyticsInstance(context).canShow(context)) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return true
        }

        if (super.canShow(context)) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return true
        }

        return false
    }

    fun showGuide(activity: Activity) {
        if (CompatUtils.shouldShowAd(activity)) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return
        }

        // This loader is preferred, and the GuideTask loader is used only when this one cannot
        // show. When neither can show, this loader is still given pendingState and refreshed.
        if (super.canShow(activity)) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            addListener(pendingState)
            refresh(activity)
        } else if (GuideTask.LOCK.getAnalyticsInstance(activity).canShow(activity)) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            GuideTask.LOCK.getAnalyticsInstance(activity).addListener(pendingState)
            GuideTask.LOCK.getAnalyticsInstance(activity).refresh(activity)
        } else {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            addListener(pendingState)
            refresh(activity)
        }
    }

    override fun getName(): String = com.bumptech.glide.c_2.i("", "")

    override fun isEnabled(): Boolean {
        val isSpecialInstall = AppConfig.lock.getCrashReporterInstance(context3).altGuideTag ==
                CompatUtils.getTagName()
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")

        // Returns false for a matching altGuideTag or an owned product before preloading, so
        // preload runs only for installs that may still see the ad.
        if (isSpecialInstall) return false
        if (BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(context3))) return false

        AdManager.preloader.preload(context3)
        val config = AppConstants.value
        val campaign = FlutterAnalyticsPlugin.campaigns[com.bumptech.glide.c_2.i("", "")]
        val equals = com.bumptech.glide.c_2.i("", "").equals(campaign)
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        return equals
    }

    /** Whether its ad is up over [activity] (a guide choice closes it first). */
    fun isShowing(activity: Activity): Boolean = isActive(activity)

    /** Closes its ad: the pending listener is dropped. */
    fun hide(activity: Activity) {
        // Only pendingState is cleared, so a later showGuide passes null to addListener until
        // pendingState is set again.
        pendingState = null
    }

    companion object {
        @Volatile
        @JvmField
        var instance: AltGuideTask? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, then read again
         * inside synchronized, so two callers cannot create two instances.
         */
        @JvmStatic
        fun getInstance(context: Context): AltGuideTask =
            instance ?: synchronized(this) {
                instance ?: AltGuideTask(context.applicationContext ?: context).also { instance = it }
            }
    }
}
