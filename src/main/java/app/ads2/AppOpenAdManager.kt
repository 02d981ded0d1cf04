/*
 * Decides whether the app-open ad may run and drives its show-or-load flow on top of
 * RotatingAdText, as one shared instance per process. isEnabled is the gate: a tag must match, the
 * user must own no purchased product and no trial may be active. showAdIfReady then does one of
 * three things: it tells the listeners when lifecycleHelper has an ad, waits when a request is
 * already running, or starts a new load. Closing the ad, or muting it with true, stores the
 * current time in lastShownTime and also writes it through PreferenceStore.
 */
package app.ads2

import keys.Key
import app.ads4.AdStateAction
import app.ads4.LifecycleHelper
import app.ads4.RotatingAdText
import app.billing.BillingManager
import app.config.AppConfig
import app.executors.CompatUtils
import app.permissions.PreferenceStore
import app.util.AppUtils
import constants.AppConstants
import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

class AppOpenAdManager(val appContext: Context): RotatingAdText() {
    /**
     * Built during construction, so it exists before any call to canShowAd or showAdIfReady, which
     * read its isAdAvailable and ready.
     */
    val lifecycleHelper: LifecycleHelper = LifecycleHelper(this).also { helper -> helper.stateAction = AdStateAction(this, 4) }
    /**
     * Stays -1 until notifyAdClosed or notifyAdMuted(true) stores a wall-clock time in
     * milliseconds.
     */
    var lastShownTime = -1L

    companion object {
        /**
         * Volatile, so a thread that skips the lock in getInstance still sees a fully built
         * instance.
         */
        @Volatile
        @JvmField
        var instance: AppOpenAdManager? = null

        @JvmStatic
        fun getInstance(context: Context): AppOpenAdManager =
            instance ?: synchronized(this) {
                // The null check is repeated inside the lock so that two racing callers create
                // only one instance. The application context is kept when there is one, so the
                // singleton does not hold on to an Activity.
                instance ?: AppOpenAdManager(context.applicationContext ?: context).also { instance = it }
            }

        /** The singleton's accessor as the loading screen reaches it. */
        @JvmField
        val provider = Provider()

        /**
         * The same Provider object as provider under a second name.
         */
        @JvmField
        val encoder = provider
    }

    class Provider {
        fun get(context: Context): AppOpenAdManager = getInstance(context)
    }

    val listeners: ArrayList<app.adevents.AdEventListener>
        get() = holder

    var lastShowTime: Long
        get() = lastShownTime
        set(value) {
            // Changes only the in-memory value; unlike notifyAdClosed, it writes nothing to
            // PreferenceStore.
            lastShownTime = value
        }

    /** The app-open slot is on for this user (the loading screen then loads and shows the ad). */
    fun isAdAvailable(): Boolean = isEnabled()

    /**
     * Loads nothing by itself; showAdIfReady starts a load only when no ad is ready and no request
     * is pending.
     */
    fun loadAd(activity: Activity) = showAdIfReady(activity)

    // A request is already in flight.
    private fun showAd() = onStop()

    // A new request starts.
    private fun loadAd() = onPause()

    // The ad is ready: the listeners are told.
    private fun showReadyAd() {
        onStart()
        notifyAdClicked()
    }

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> {
        AppConstants.mode
        // While a trial is active the result is an empty map.
        if (AppUtils.isTrialActive(context)) return LinkedHashMap()

        return com.bumptech.glide.c_2.J(context, "").also { entries ->
            if (entries.isEmpty()) {
                entries[Key("")] = ""
                entries[Key("")] = ""
                entries[Key("")] = ""
            }
        }
    }

    /**
     * Both must hold: the slot is enabled for this user and lifecycleHelper reports an ad.
     */
    fun canShowAd(context: Context): Boolean = isEnabled() && lifecycleHelper.isAdAvailable()

    fun showAdIfReady(activity: android.app.Activity) {
        if (!isEnabled()) return
        // Stored weakly, so a process-long singleton does not keep a finished Activity alive.
        this.context = WeakReference(activity)

        if (!canShowAd(activity)) {
            // When no ad is available, ready decides the path: if it is true, the existing request
            // is left to finish; otherwise a fresh load is started for this activity.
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

    /**
     * For example, a matching tag with no owned product and no active trial gives true; any
     * purchase or an active trial gives false.
     */
    override fun isEnabled(): Boolean {
        val matches = AppConfig.lock.getCrashReporterInstance(appContext).tag == CompatUtils.getAltTagName()
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        return matches &&
            !BillingManager.hasOwnedProduct(BillingManager.lock.getPurchases(this.appContext)) &&
            !AppUtils.isTrialActive(appContext)
    }

    override fun notifyAdClosed() {
        super.notifyAdClosed()
        // The closing time is recorded after the superclass has handled the close.
        lastShownTime = System.currentTimeMillis()
        PreferenceStore.MANAGER.getInstance(appContext).putLong2(lastShownTime, com.bumptech.glide.c_2.i("", ""))
    }

    override fun notifyAdMuted(mute: Boolean) {
        super.notifyAdMuted(mute)
        // Only muting records a time; a call with false is just passed to the superclass.
        if (mute) {
            lastShownTime = System.currentTimeMillis()
            PreferenceStore.MANAGER.getInstance(appContext).putLong2(lastShownTime, com.bumptech.glide.c_2.i("", ""))
        }
    }
}
