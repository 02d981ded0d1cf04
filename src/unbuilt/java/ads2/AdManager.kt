package ads2

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import ads.ReceiverBase
import app.ads3.AdLoadCallback
import app.ads4.AdEventListener
import app.ads4.AdPendingState
import app.ads4.FixedAdText
import app.billing.BillingManager
import app.booster.actions.AdCallbackHandler
import app.bridge.SharedHooks
import app.collections.ListUtils
import app.collections.MapUtils
import app.executors.CompatUtils
import ads3.FullScreenCallback
import constants.AppConstants
import keys.Key
import listeners.AdListener2
import pairs.ValuePair
import java.util.ArrayList
import java.util.LinkedHashMap

class AdManager(private val appContext: Context) : ReceiverBase() {
    init {
        com.bumptech.glide.c_2.i("", "")
    }

    private var rewardedAd: FixedAdText? = null
    private var interstitialAd: AdPendingState? = null
    private var adShowing = false
    private var index = 0
    private var rewardedMode = false
    private var interstitialMode = false
    private var ready = false
    private var loaded = false
    private var adListener: AdEventListener =
        AdEventListener(
            this,
            appContext
        )
    private var callback: AdCallbackHandler =
        AdCallbackHandler(
            this
        )

    fun destroyAds(activity: Activity?) {
        onCreate()
        for (listener in this.holder) {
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
                val arrayList = ListUtils.toList(buildAdList(activity))
                if (this.index < arrayList.size) {
                    val key = (arrayList[this.index] as ValuePair<*, *>).first as Key
                    val adId = (arrayList[this.index] as ValuePair<*, *>).second as String
                    val eventListener = this.adListener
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
                        if (!rewarded2.loading && rewarded2.ad == null) {
                            val applicationContext = activity.applicationContext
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
                                    listener.onError(e.message)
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

    override fun isEnabled(): Boolean {
        val matches = SharedHooks.crashReporter.getInstance(
            this.appContext
        ).tagName == CompatUtils.getAltTagName()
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
        private var instance: AdManager? = null

        @JvmStatic
        fun buildAdList(context: Context): ArrayList<ValuePair<Key, String>> {
            val list = ArrayList<ValuePair<Key, String>>()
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
                ListUtils.firstElement(stored.values) as String
            } else {
                ""
            }
            map[key] = value
            list.addAll(MapUtils.toPairList(map))
            list.addAll(MapUtils.toPairList(LinkedHashMap<Key, String>()))
            return list
        }
    }
}
