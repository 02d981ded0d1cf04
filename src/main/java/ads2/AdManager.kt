/*
 * Runs one ad slot. loadAd takes the entry at index from buildAdList and, by its key type, either
 * wraps it in a FixedAdText and starts a RewardedAd load, or wraps it in an AdPendingState that
 * loads an interstitial. With no activity, a disabled slot, an index past the list or an unmatched
 * type, the flags and index are reset and the inherited onMessage and notifyAdShown hooks fire.
 * Every wrapper gets the same AdEventListener and AdCallbackHandler; destroyAds detaches them and
 * drops both wrappers.
 */
package ads2

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import ads.ReceiverBase
import app.ads3.RewardedLoadListener as AdLoadCallback
import app.ads4.AdEventListener
import app.ads4.AdPendingState
import app.ads4.FixedAdText
import app.billing.BillingManager
import app.booster.actions.AdCallbackHandler
import app.adevents.AdEventListener as AdListener2
import app.config.AppConfig
import app.executors.CompatUtils
import ads3.FullScreenCallback
import constants.AppConstants
import keys.Key
import java.util.ArrayList
import java.util.LinkedHashMap

class AdManager(private val appContext: Context) : ReceiverBase() {
    init {
        com.bumptech.glide.c_2.i("", "")
    }

    /**
     * Current rewarded wrapper, replaced on every loadAd and nulled by destroyAds; isAdReady
     * counts it only when its ad field is non-null.
     */
    var rewardedAd: FixedAdText? = null
    /**
     * Current interstitial wrapper, changed only by loadAd's interstitial branch and by
     * destroyAds; isAdReady counts it when its interstitialAd field is non-null.
     */
    var interstitialAd: AdPendingState? = null
    /**
     * While true, isAdReady answers false and isActive answers true.
     */
    var adShowing = false
    /**
     * Position in the list from buildAdList, which always holds one entry. Index 0 loads; after
     * loadNext it is 1, which is not below size 1, so loadAd takes the reset path and sets it back
     * to 0.
     */
    private var index = 0
    /**
     * Set by whichever loadAd branch ran; destroyAds and the reset path clear both this flag and
     * interstitialMode.
     */
    var rewardedMode = false
    var interstitialMode = false
    var ready = false
    var loaded = false

    /** The reward of the last shown ad was earned; the screen that asked reads and clears it. */
    var rewardGranted = false

    var activityRef: java.lang.ref.WeakReference<Activity>?
        get() = context
        set(value) {
            context = value
        }

    /**
     * The JvmName is needed because this property's default getter would have the same JVM
     * signature as the isEnabled() function below.
     */
    val isEnabled: Boolean
        @JvmName("isSlotEnabled") get() = isEnabled()

    /** The ad shown for an unlock was an interstitial: its reward counts as granted ([completed]). */
    var completed: Boolean
        get() = rewardGranted
        set(value) {
            rewardGranted = value
        }

    /** No ad can be shown now (log point). */
    fun cancelLoading() = onCreate()

    /** An ad is still loading (log point). */
    fun waitForLoad() = onStop()

    fun finishAd(granted: Boolean) = updateRewardState(granted)

    /** A rewarded ad is ready or on screen. */
    fun isActive(): Boolean = ready || adShowing

    /**
     * Listeners must be AdListener2 instances, because destroyAds casts every holder entry to that
     * type.
     */
    fun addCallback(callback: AdListener2?) = addListener(callback)

    /** The current ad unit gave no ad: the next one is tried (after the last, the listeners hear "no ad"). */
    fun loadNext(activity: Activity?) {
        // loadAd reads index, so the increment must come first for the next entry to be tried.
        index++
        loadAd(activity)
    }

    /** The screen that used the rewarded slot is gone: ads and listeners are dropped. */
    fun release() {
        // Ads are destroyed first because destroyAds calls onDestroy on each listener in the
        // holder; clearing the listeners before would skip those calls.
        destroyAds(null)
        clearListeners()
    }

    fun onRewardEarned() {
        onResume()
    }

    fun updateRewardState(granted: Boolean) {
        notifyAdVolume(granted)
    }
    private var adListener: AdEventListener =
        AdEventListener(
            this,
            appContext
        )
    var callback: AdCallbackHandler =
        AdCallbackHandler(
            this
        )

    /**
     * Runs the onCreate hook (as cancelLoading does) and tells each listener onDestroy. It then
     * detaches the shared listener and callback from both wrappers before destroying them, and
     * clears the mode flags and loaded. Looping over a copy of holder lets an onDestroy change the
     * holder without breaking the loop.
     */
    fun destroyAds(activity: Activity?) {
        onCreate()
        for (listener in ArrayList(this.holder)) {
            val adListener = listener as AdListener2
            adListener.onDestroy()
        }
        val rewarded = this.rewardedAd
        rewarded?.listener = null
        if (rewarded != null) {
            rewarded.callback = null
        }
        rewarded?.destroyRewarded()
        this.rewardedAd = null
        this.rewardedMode = false
        val interstitial = this.interstitialAd
        if (interstitial != null) {
            interstitial.listener = null
        }
        interstitial?.destroyInterstitial()
        this.interstitialAd = null
        this.interstitialMode = false
        this.loaded = false
    }

    /**
     * All three conditions must hold: the slot is enabled, at least one wrapper holds a loaded ad,
     * and nothing is on screen. For example, a rewarded wrapper whose ad is still null plus no
     * interstitial wrapper gives false.
     */
    fun isAdReady(context: Context): Boolean {
        if (!isEnabled()) {
            return false
        }
        val rewarded = this.rewardedAd
        if ((rewarded == null || rewarded.ad == null) && ((this.interstitialAd == null || this.interstitialAd!!.interstitialAd == null))) {
            return false
        }
        if (this.adShowing) {
            return false
        }
        return true
    }

    /**
     * The previous rewarded wrapper is always discarded first; an existing interstitial wrapper
     * stays until the interstitial branch replaces it.
     */
    fun loadAd(activity: Activity?) {
        val rewarded = this.rewardedAd
        if (rewarded != null) {
            rewarded.listener = null
        }
        if (rewarded != null) {
            rewarded.callback = null
        }
        rewarded?.destroyRewarded()
        this.rewardedAd = null
        var loadStarted = false
        if (activity != null) {
            if (isEnabled()) {
                val arrayList = buildAdList(activity)
                if (this.index < arrayList.size) {
                    val key = arrayList[this.index].first
                    val adId = arrayList[this.index].second
                    val eventListener = this.adListener
                    // The key type picks rewarded here or interstitial below; a type that matches
                    // neither ends in the reset path.
                    if (key.type == com.bumptech.glide.c_2.i(
                            "",
                            ""
                        )
                    ) {
                        this.rewardedMode = true
                        val label: String = getLabel()
                        val rewarded2 = FixedAdText(adId, label)
                        this.rewardedAd = rewarded2
                        rewarded2.listener = eventListener
                        rewarded2.callback = this.callback
                        com.bumptech.glide.d_2.l(
                            activity
                        )
                        // A load starts only when this wrapper is not already loading and has no
                        // ad; otherwise loadAd returns without telling the listeners anything.
                        if (!rewarded2.loading && rewarded2.ad == null) {
                            val applicationContext = activity.applicationContext
                            // Over the click limit, failClickLimit reports it and no request is
                            // made; loading is left unchanged.
                            if (rewarded2.isClickLimitReached(applicationContext)) {
                                rewarded2.failClickLimit(applicationContext)
                                return
                            }
                            val adRequest = AdRequest.Builder().build()
                            val fullScreenCallback = FullScreenCallback(
                                rewarded2,
                                applicationContext,
                                2
                            )
                            val loadCallback = AdLoadCallback(rewarded2, applicationContext, fullScreenCallback)
                            // If RewardedAd.load throws, the wrapper's listener gets onError with
                            // the message (empty when there is none). loadStarted then stays
                            // false, so loading ends false and a later loadAd may retry.
                            try {
                                RewardedAd.load(
                                    activity,
                                    rewarded2.key,
                                    adRequest,
                                    loadCallback
                                )
                                loadStarted = true
                            } catch (e: Exception) {
                                val listener = rewarded2.listener
                                if (listener != null) {
                                    listener.onError(e.message ?: "")
                                }
                                e.printStackTrace()
                            }
                            rewarded2.loading = loadStarted
                            return
                        }
                        return
                    } else if (key.type == com.bumptech.glide.c_2.i(
                                "",
                            ""
                        )) {
                            this.interstitialMode = true
                            val interstitial = AdPendingState(adId, this, 1)
                            this.interstitialAd = interstitial
                            interstitial.listener = eventListener
                            interstitial.loadInterstitial(activity)
                            return
                        }
                }
            }
        }
        // Reset path: index returns to 0 so the next loadAd starts from the first entry, and the
        // listeners are told through onMessage and notifyAdShown.
        this.rewardedMode = false
        this.interstitialMode = false
        this.index = 0
        this.loaded = false
        onMessage(
            com.bumptech.glide.c_2.i(
                "",
                ""
            )
        )
        notifyAdShown()
    }

    override fun getLabel(): String {
        return com.bumptech.glide.c_2.i(
            "",
            ""
        )
    }

    override fun getName(): String {
        throw NullPointerException()
    }

    /**
     * True only when the config's crash reporter tag equals CompatUtils.getAltTagName() and
     * BillingManager finds no owned product; if either check fails, the slot is disabled.
     */
    override fun isEnabled(): Boolean {
        val matches = AppConfig.lock.getCrashReporterInstance(
            this.appContext
        ).tag == CompatUtils.getAltTagName()
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        return matches && !BillingManager.hasOwnedProduct(
            BillingManager.instance.getOwnedProducts(
                this.appContext
            )
        )
    }

    companion object {
        @Volatile
        @JvmField
        var instance: AdManager? = null

        /**
         * Double-checked locking on the volatile instance creates at most one manager. It keeps
         * the application context, falling back to the given context when that is null.
         */
        @JvmStatic
        fun getInstance(context: Context): AdManager =
            instance ?: synchronized(this) {
                instance ?: AdManager(context.applicationContext ?: context).also { instance = it }
            }

        @JvmStatic
        fun buildAdList(context: Context): ArrayList<Pair<Key, String>> {
            val list = ArrayList<Pair<Key, String>>()
            val map = LinkedHashMap<Key, String>()

            val key = Key(
                com.bumptech.glide.c_2.i(
                    "",
                    ""
                )
            )
            val mode = AppConstants.mode
            val stored = com.bumptech.glide.c_2.J(
                context,
                ""
            )
            val value = if (!(stored.isEmpty())) {
                stored.values.first()
            } else {
                ""
            }
            map[key] = value
            list.addAll(map.entries.map { Pair(it.key, it.value) })
            return list
        }
    }
}
