package app.ads4

import android.app.Activity
import android.content.Context
import ads3.AdControllerBase
import ads3.FullScreenCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** An interstitial used in the rewarded slot when its ad unit is an interstitial one ([adId], reported as [owner]). */
class AdPendingState(
    private val adId: String,
    private val owner: Any,
    private val kind: Int,
) : AdControllerBase() {

    var interstitialAd: InterstitialAd? = null

    override fun getAdUnitId(context: Context): String = adId

    override fun getAdName(): String = owner.javaClass.simpleName + ":interstitial"

    fun loadInterstitial(activity: Activity) {
        val context = activity.applicationContext
        if (loading || interstitialAd != null) return
        if (isClickLimitReached(context)) {
            failClickLimit(context)
            return
        }
        loading = true
        InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                loading = false
                interstitialAd = ad
                ad.setFullScreenContentCallback(FullScreenCallback(this@AdPendingState, context, 3))
                listener?.show()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                loading = false
                interstitialAd = null
                listener?.onError(getAdName() + " onAdFailedToLoad: code " + loadAdError.code + " " + loadAdError.message)
            }
        })
    }

    fun show(activity: Activity): Boolean {
        val ad = interstitialAd ?: return false
        interstitialAd = null
        ad.show(activity)
        return true
    }

    fun finish(activity: Activity) = destroyInterstitial()

    fun cancel() = destroyInterstitial()

    fun destroyInterstitial() {
        loading = false
        interstitialAd?.setFullScreenContentCallback(null)
        interstitialAd = null
    }
}
