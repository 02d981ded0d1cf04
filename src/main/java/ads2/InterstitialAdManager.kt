/*
 * Interstitial slot that works through its stored ad units one at a time. load() resets tryIndex
 * and calls loadNextInterstitial, which builds an AdPendingState for the unit at tryIndex and
 * drops the previous loader. The requesting flag keeps a second load from starting while one is in
 * flight. With no activity, the slot switched off, or every unit tried, listeners hear
 * notifyAdShown and the state resets. getInstance hands out one instance per process.
 */
package ads2

import android.app.Activity
import android.content.Context
import app.ads4.AdPendingState
import app.ads4.AdStateAction
import app.ads4.RotatingAdText
import app.billing.BillingManager
import app.config.AppConfig
import app.executors.CompatUtils
import keys.Key
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/** The interstitial slot: tries its ad units in turn ([tryIndex]) and shows the loaded interstitial. */
class InterstitialAdManager(private val appContext: Context) : RotatingAdText() {

    var disabled = false
    var requesting = false
    var tryIndex = 0
    var interstitialLoader: AdPendingState? = null
    var nativeLoader: AdPendingState? = null

    var activityRef: WeakReference<Activity>?
        get() = context
        set(value) {
            context = value
        }

    val isLoading: Boolean
        get() = requesting

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> = com.bumptech.glide.c_2.J(context, "")

    override fun getLabel(): String = com.bumptech.glide.c_2.i("", "")

    override fun isEnabled(): Boolean =
        AppConfig.lock.getCrashReporterInstance(appContext).tag == CompatUtils.getAltTagName() &&
            !BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(appContext))

    fun canShowInterstitial(context: Context): Boolean = isEnabled() && interstitialLoader?.interstitialAd != null

    /** Loads the ad unit at [tryIndex]; after the last one the listeners hear "no ad". */
    fun loadNextInterstitial(activity: Activity?) {
        // With no activity or with the slot switched off, the attempt ends at once. The index goes
        // back to 0 and the listeners are notified, so no caller waits on a load that never
        // starts.
        if (activity == null || !isEnabled()) {
            requesting = false
            tryIndex = 0
            notifyAdShown()
            return
        }
        val units = buildEntries(activity).values.toList()
        // This is the end of the unit list. With two stored units, tryIndex 2 stops here and
        // resets to 0, so the next load starts again from the first unit.
        if (tryIndex >= units.size) {
            requesting = false
            tryIndex = 0
            notifyAdShown()
            return
        }
        context = WeakReference(activity)
        requesting = true
        // Only one pending interstitial is kept, so the previous loader is destroyed before the
        // new one replaces it.
        interstitialLoader?.destroyInterstitial()
        val loader = AdPendingState(units[tryIndex], this, 2)
        // The listener is attached before loading starts, so the result of this request reaches
        // the slot.
        loader.listener = AdStateAction(this, 2)
        interstitialLoader = loader
        loader.loadInterstitial(activity)
    }

    /** An interstitial is loaded for this slot. */
    fun isReady(context: Context): Boolean = canShowInterstitial(context)

    /** Shows the loaded interstitial over [activity]. */
    fun show(activity: Activity) {
        context = WeakReference(activity)
        show()
    }

    /** Starts loading from the first ad unit unless a request is in flight. */
    fun load(activity: Activity) {
        // A request already in flight is not restarted, so repeated calls while loading do not
        // reset tryIndex in the middle of the chain.
        if (requesting || !isEnabled()) return
        tryIndex = 0
        loadNextInterstitial(activity)
    }

    /**
     * Sets disabled and notifies the listeners straight away through notifyAdShown.
     */
    fun onDisabled() {
        disabled = true
        notifyAdShown()
    }

    fun prepareShow() = onStart()

    fun onStillLoading() = onStop()

    fun onNotReady() = onPause()

    /** Shows the loaded interstitial over the current activity. */
    fun show() {
        val activity = context?.get() ?: return
        // If the loader is null or its show returns false, the listeners are notified at once
        // rather than waiting for a close event.
        if (interstitialLoader?.show(activity) != true) {
            notifyAdShown()
        }
    }

    class Holder {
        fun getInstance(context: Context): InterstitialAdManager = InterstitialAdManager.getInstance(context)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: InterstitialAdManager? = null

        @JvmField
        val holder = Holder()

        @JvmStatic
        fun getInstance(context: Context): InterstitialAdManager =
            instance ?: synchronized(this) {
                // The application context is kept because this process-wide instance outlives
                // screens; the inner check stops racing callers from creating two instances.
                instance ?: InterstitialAdManager(context.applicationContext ?: context).also { instance = it }
            }
    }
}
