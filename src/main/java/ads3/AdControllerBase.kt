package ads3

import android.content.Context
import app.util4.AppUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Calendar

/**
 * One ad request slot of the SDK: the request in flight ([loading]), the listener that hears its result
 * ([listener]), and the per-day click limit of the slot.
 */
abstract class AdControllerBase {
    @JvmField
    var loading = false

    @JvmField
    var listener: AppUtils? = null

    abstract fun getAdUnitId(context: Context): String

    abstract fun getAdName(): String

    private fun prefs(context: Context) =
        context.getSharedPreferences("ad_click_limit", Context.MODE_PRIVATE)

    private fun today(): Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    /** Clicks on this slot today. */
    fun clickCount(context: Context): Int {
        val prefs = prefs(context)
        return if (prefs.getInt(getAdName() + "_day", -1) == today()) prefs.getInt(getAdName() + "_clicks", 0) else 0
    }

    fun recordClick(context: Context) {
        prefs(context).edit()
            .putInt(getAdName() + "_day", today())
            .putInt(getAdName() + "_clicks", clickCount(context) + 1)
            .apply()
    }

    fun isClickLimitReached(context: Context): Boolean = clickCount(context) >= MAX_CLICKS_PER_DAY

    /** A load refused because of the click limit ends like a failed load. */
    fun failClickLimit(context: Context) {
        loading = false
        listener?.onError(getAdName() + " click limit reached")
    }

    /**
     * Loads an interstitial on this slot, unless one is loading or [held] is loaded already: [store] keeps the loaded
     * ad (null on a failed load), and the result goes to [listener].
     */
    fun loadInterstitial(context: Context, held: InterstitialAd?, store: (InterstitialAd?) -> Unit) {
        if (loading || held != null) return
        if (isClickLimitReached(context)) {
            failClickLimit(context)
            return
        }
        loading = true
        InterstitialAd.load(context, getAdUnitId(context), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                loading = false
                store(ad)
                ad.setFullScreenContentCallback(FullScreenCallback(this@AdControllerBase, context, 3))
                listener?.show()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                loading = false
                store(null)
                listener?.onError(getAdName() + " onAdFailedToLoad: code " + loadAdError.code + " " + loadAdError.message)
            }
        })
    }

    companion object {
        const val MAX_CLICKS_PER_DAY = 5
    }
}
