package app.ads3

import android.content.Context
import android.os.Build
import app.ads4.FixedAdText
import app.logging.AdLogger
import app.ads.MultiTaskRunner
import ads3.FullScreenCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.meta.ads.internal.BaseCEAdRewarded
import com.meta.ads.internal.BaseCEAdapter
import com.meta.ads.internal.BaseCEAdxRewarded

class RewardedLoadListener : RewardedAdLoadCallback {
    val kind: Int
    val context: Context
    val callback: Any
    val owner: Any

    constructor(adapter: BaseCEAdapter, context: Context, callback: MediationAdLoadCallback<*, *>, kind: Int) : super() {
        this.kind = kind
        owner = adapter
        this.context = context
        this.callback = callback
    }

    constructor(fixedAdText: FixedAdText, context: Context, fullScreenCallback: FullScreenCallback) : super() {
        kind = 2
        callback = fixedAdText
        this.context = context
        owner = fullScreenCallback
    }

    override fun onAdFailedToLoad(e: LoadAdError) {
        when (kind) {
            0 -> {
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdRewarded).getTag().toString() + ":onAdFailedToLoad")
                val error = AdError(e.code, (owner as BaseCEAdRewarded).getTag().toString() + ":" + e.message, (owner as BaseCEAdRewarded).getTag(), null)
                (callback as MediationAdLoadCallback<*, *>).onFailure(error)
            }

            1 -> {
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdxRewarded).getTag().toString() + ":onAdFailedToLoad")
                val error = AdError(e.code, (owner as BaseCEAdxRewarded).getTag().toString() + ":" + e.message, (owner as BaseCEAdxRewarded).getTag(), null)
                (callback as MediationAdLoadCallback<*, *>).onFailure(error)
            }

            else -> {
                val c = callback as FixedAdText

                c.isLoading = false
                c.onLoadFailed()
                val msg = e.message
                c.listener?.onError(msg)
                c.text + " errorCode " + e.code + " onRewardedAdFailedToLoad: " + msg
            }
        }
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        when (kind) {
            0 -> {
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdRewarded).getTag().toString() + ":onAdLoaded")
                BaseCEAdRewarded.setRewardedAd((owner as BaseCEAdRewarded), rewardedAd)
                BaseCEAdRewarded.setRewardedCallback((owner as BaseCEAdRewarded), (callback as MediationAdLoadCallback<Any, Any>).onSuccess((owner as BaseCEAdRewarded)) as MediationRewardedAdCallback)
                rewardedAd.setFullScreenContentCallback(FullScreenContentListener(this, 1))
            }

            1 -> {
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdxRewarded).getTag().toString() + ":onAdLoaded")
                BaseCEAdxRewarded.setRewardedAd((owner as BaseCEAdxRewarded), rewardedAd)
                BaseCEAdxRewarded.setRewardedCallback((owner as BaseCEAdxRewarded), (callback as MediationAdLoadCallback<Any, Any>).onSuccess((owner as BaseCEAdxRewarded)) as MediationRewardedAdCallback)
                rewardedAd.setFullScreenContentCallback(FullScreenContentListener(this, 3))
            }

            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    rewardedAd.setImmersiveMode(true) // view the full screen for android 15
                }

                rewardedAd.setFullScreenContentCallback(owner as FullScreenCallback)
                val c = callback as FixedAdText
                c.rewardedAd = rewardedAd
                c.isLoading = false
                val cInt = context
                c.listener?.show()
                c.text + " onRewardedAdLoaded"
                rewardedAd.setOnPaidEventListener(MultiTaskRunner(c, cInt, rewardedAd, 16))
            }
        }
    }
}
