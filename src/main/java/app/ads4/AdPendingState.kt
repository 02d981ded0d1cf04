/*
 * Holds one interstitial for the rewarded slot. loadInterstitial passes the stored ad to the
 * shared loader and keeps whatever its callback delivers. show takes the ad out before displaying
 * it. finish, cancel and destroyInterstitial all drop the ad and clear the loading flag.
 */
package app.ads4

import android.app.Activity
import android.content.Context
import ads3.AdControllerBase
import com.google.android.gms.ads.interstitial.InterstitialAd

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
        loadInterstitial(activity.applicationContext, interstitialAd) { interstitialAd = it }
    }

    fun show(activity: Activity): Boolean {
        val ad = interstitialAd ?: return false
        // The field is cleared before the ad is shown, so it cannot be shown twice. A second show
        // returns false until another load delivers an ad.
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
