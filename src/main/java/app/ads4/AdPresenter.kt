/*
 * Loads one banner AdView for a BannerAdManager and places it in a container. load refuses while a
 * request runs or the click limit is reached. Otherwise it replaces any earlier view and starts a
 * request whose results go to a BannerAdListener. render moves the loaded view into the container
 * and reports the outcome through the listener's setCancelable.
 */
package app.ads4

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import ads2.BannerAdManager
import ads3.AdControllerBase
import app.ads3.BannerAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/** The banner request of [owner]: loads an AdView and puts it into the owner's container. */
class AdPresenter(private val owner: BannerAdManager) : AdControllerBase() {

    var adView: AdView? = null

    /** The loaded banner. */
    val ad: AdView?
        get() = adView

    var isLoading: Boolean
        get() = loading
        set(value) {
            loading = value
        }

    override fun getAdUnitId(context: Context): String = owner.getNextText(context)

    override fun getAdName(): String = owner.getLabel()

    fun logTag(): String = getAdName()

    fun handleClick(context: Context) = recordClick(context)

    /** After a click: the banner is replaced by a fresh one once the click limit is reached. */
    fun shouldReload(context: Context): Boolean = isClickLimitReached(context)

    fun load(context: Context) {
        if (loading) return
        val appContext = context.applicationContext ?: context
        // Over the click limit no request is made, and failClickLimit reports it instead.
        if (isClickLimitReached(appContext)) {
            failClickLimit(appContext)
            return
        }
        try {
            // The previous banner is destroyed first, so only one AdView is held at a time.
            adView?.destroy()
            adView = null
            val view = AdView(appContext)
            view.setAdUnitId(getAdUnitId(appContext))
            view.setAdSize(AdSize.BANNER)
            view.adListener = BannerAdListener(this, view, appContext)
            // This is set before loadAd, so another load call during the request returns at once.
            // The catch clears it if building or loading throws.
            loading = true
            view.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            e.printStackTrace()
            loading = false
            listener?.onError(getAdName() + ":" + e.message)
        }
    }

    fun render(activity: Activity, container: ViewGroup) {
        val view = adView ?: return
        try {
            (view.parent as ViewGroup?)?.removeView(view)
            container.removeAllViews()
            container.addView(view)
            view.visibility = View.VISIBLE
            listener?.setCancelable(true)
        } catch (e: Exception) {
            listener?.setCancelable(false)
        }
    }

    fun destroy() {
        loading = false
        adView?.destroy()
        adView = null
    }
}
