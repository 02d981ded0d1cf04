/*
 * Receives banner ad events for one AdView and forwards them to an AdPresenter. A successful load
 * hands the view to the presenter and shows its listener. A failed load clears the loading flag
 * and reports the error message. A click dismisses the listener and, when the presenter asks for
 * it, detaches the current view and starts a new load. The presenter and view are held as Any and
 * cast back in each callback, so they must be the objects the constructor received.
 */
package app.ads3

import android.content.Context
import android.view.ViewGroup
import app.ads4.AdPresenter
import app.ads.MultiTaskRunner
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerAdListener : AdListener {
    val kind: Int
    val context: Context
    val callback: Any
    val owner: Any

    constructor(presenter: AdPresenter, adView: AdView, context: Context) : super() {
        kind = 2
        callback = presenter
        owner = adView
        this.context = context
    }

    override fun onAdClicked() {
        super.onAdClicked()
        val cInt = context
        val cPer = callback as AdPresenter
        cPer.handleClick(cInt)
        cPer.logTag() + ":onAdClicked"

        if (cPer.listener != null) {
            cPer.listener!!.dismiss()
        }

        // A reload first detaches the presenter's current adView from its parent; any exception
        // there is only printed and the load still runs.
        if (cPer.shouldReload(cInt)) {
            try {
                val view = cPer.adView
                if (view != null) {
                    val parent = view.parent as ViewGroup?
                    if (parent != null) {
                        parent.removeView(view)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            cPer.load(cInt)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        val c = callback as AdPresenter

        c.listener?.onHide()
        c.logTag() + ":onAdClosed"
    }

    override fun onAdFailedToLoad(e: LoadAdError) {
        val c = callback as AdPresenter
        val msg = e.message

        // isLoading is cleared before the listener hears the error, so the listener already sees
        // the presenter as not loading.
        c.isLoading = false
        c.listener?.onError(msg)
        c.logTag() + ":onAdFailedToLoad errorCode " + e.code + " " + msg
    }

    override fun onAdImpression() {
        super.onAdImpression()
        val c = callback as AdPresenter
        c.listener
        c.logTag() + "::onAdImpression"
    }

    override fun onAdLoaded() {
        val ad = owner as AdView
        val c = callback as AdPresenter

        // The presenter gets this AdView only on a successful load, and the click path later reads
        // it back as cPer.adView.
        c.adView = ad
        c.isLoading = false
        // Blocking descendant focus keeps the banner's child views from taking focus.
        ad.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        super.onAdLoaded()
        val cInt = context
        c.listener?.show()
        c.logTag() + ":onAdLoaded"
        // Paid events are hooked only after a successful load, binding the presenter, context and
        // this AdView.
        ad.setOnPaidEventListener(MultiTaskRunner(c, cInt, ad, 11))
    }

    override fun onAdOpened() {
        super.onAdOpened()
        (callback as AdPresenter).logTag() + ":onAdOpened"
    }
}
