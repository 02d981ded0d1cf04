package app.ads2

import app.model.Key
import app.store.AdStore
import app.ads4.AdStateAction
import app.ads4.LifecycleHelper
import app.ads4.RotatingAdText
import app.billing.BillingManager
import app.config.AppConfig
import app.executors.CompatUtils
import app.permissions.PreferenceStore
import app.util.AppUtils
import app.constants.AppConstants
import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

class AppOpenAdManager(val context: Context): RotatingAdText() {
    val lifecycleHelper: LifecycleHelper = LifecycleHelper(this).also { helper -> helper.stateAction = AdStateAction(this, 4) }
    var lastShownTime = -1L

    companion object {
        @JvmField
        val encoder: AdStore = AdStore()

        @Volatile
        @JvmField
        var instance: AppOpenAdManager? = null
    }

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> {
        AppConstants.mode
        if (AppUtils.isTrialActive(context)) return LinkedHashMap()

        return com.bumptech.glide.c_2.J(context, "").also { entries ->
            if (entries.isEmpty()) {
                entries[Key("")] = ""
                entries[Key("")] = ""
                entries[Key("")] = ""
            }
        }
    }

    fun canShowAd(context: Context): Boolean = isEnabled() && lifecycleHelper.isAdAvailable()

    fun showAdIfReady(activity: android.app.Activity) {
        if (!isEnabled()) return
        activityRef = WeakReference(activity)

        if (!canShowAd(activity)) {
            if (lifecycleHelper.ready) {
                showAd()
                return
            }
            loadAd()
            lifecycleHelper.load(activity)
            return
        }

        showReadyAd()
    }

    override fun getLabel(): String = com.bumptech.glide.c_2.i("", "")

    override fun getName(): String = throw NullPointerException()

    override fun isEnabled(): Boolean {
        val matches = AppConfig.lock.getCrashReporterInstance(context).tag == CompatUtils.getAltTagName()
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        return matches &&
            !BillingManager.hasOwnedProduct(BillingManager.lock.getPurchases(context)) &&
            !AppUtils.isTrialActive(context)
    }

    override fun notifyAdClosed() {
        super.notifyAdClosed()
        lastShownTime = System.currentTimeMillis()
        PreferenceStore.MANAGER.getInstance(context).putLong2(lastShownTime, com.bumptech.glide.c_2.i("", ""))
    }

    override fun notifyAdMuted(mute: Boolean) {
        super.notifyAdMuted(mute)
        if (mute) {
            lastShownTime = System.currentTimeMillis()
            PreferenceStore.MANAGER.getInstance(context).putLong2(lastShownTime, com.bumptech.glide.c_2.i("", ""))
        }
    }
}
