/*
 * Supplies the primary guide ad loader. Its entries come from c_2.J, with three fixed fallbacks
 * when that map is empty. isEnabled turns the loader off for a matching tag or an owned product,
 * and otherwise preloads and compares a campaign value. Callers reach it through LOCK, which
 * AltGuideTask also uses as its fallback.
 */
package ads2

import android.content.Context
import java.util.LinkedHashMap

import app.ads4.ActivityAdLoader
import app.analytics2.FlutterAnalyticsPlugin
import app.billing.BillingManager
import app.bridge.SharedHooks
import app.config.AppConfig
import app.executors.CompatUtils
import app.util.AppUtils
import admanager.AdManager
import keys.Key
import constants.AppConstants

class GuideTask(
    val context2: Context,
) : ActivityAdLoader() {

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> {
        val config = AppConstants.value
        if (AppUtils.isTrialActive(context)) {
            return LinkedHashMap()
        }

        val configured = com.bumptech.glide.c_2.J(context, "")
        if (configured.isNotEmpty()) {
            return configured
        }

        // When the map is empty, the three fixed entries are added to that same map object, which
        // is then returned.
        return configured.apply {
            put(Key(""), "")
            put(Key(""), "")
            put(Key(""), "")
        }
    }

    override fun getName(): String = com.bumptech.glide.c_2.i("", "")

    override fun isEnabled(): Boolean {
        val crashReporter = AppConfig.lock.getCrashReporterInstance(context2).tag
        val tagMatches = crashReporter == CompatUtils.getTagName()
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        // Either condition alone disables the loader, and preload is skipped in that case.
        val isDisabled = tagMatches ||
                BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(context2))
        if (isDisabled) {
            return false
        }

        AdManager.preloader.preload(context2)
        val config = AppConstants.value
        val campaign = FlutterAnalyticsPlugin.campaigns[com.bumptech.glide.c_2.i("", "")]
        val equals = com.bumptech.glide.c_2.i("", "").equals(campaign)
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        return equals
    }

    companion object {
        @Volatile
        @JvmField
        var instance: GuideTask? = null

        @JvmField
        val LOCK = SharedHooks()

        /**
         * Delegates to LOCK, so this and AltGuideTask's fallback resolve to the same loader.
         */
        @JvmStatic
        fun instance(context: Context): GuideTask = LOCK.getAnalyticsInstance(context)
    }
}
