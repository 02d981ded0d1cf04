/*
 * Relays native ad loader events to the AdTextProvider passed in, labelling them with its parent's
 * name. A click dismisses the listener's UI and is recorded. If the click limit is then reached,
 * the ad view is removed from its parent and the owner destroyed. Close goes to onHide and a load
 * failure to onError with its code and message. Both load failure and load success clear the
 * loading flag that NativeAdController.load sets.
 */
package ads3

import android.content.Context
import android.view.ViewGroup
import app.ads4.AdTextProvider
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class LoaderAdListener(
    private val owner: AdTextProvider,
    private val context: Context
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        owner.listener?.dismiss()

        val adName = owner.parent.getName() + "::onAdClicked"
        // Recording comes before the limit check, so the click that reaches the limit is the one
        // that removes the view.
        owner.recordClick(context)

        if (owner.isClickLimitReached(context)) {
            // Detaching is guarded separately so an exception there still lets owner.destroy run.
            try {
                val adView = owner.adView
                if (adView != null) {
                    val parent = adView.parent as ViewGroup?
                    if (parent != null) parent.removeView(adView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            owner.destroy(context)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        owner.listener?.onHide()

        val adName = owner.parent.getName() + ":onAdClosed"
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Without this reset, NativeAdController.load would return early on every later call.
        owner.loading = false

        val listener = owner.listener
        val adNetwork = owner.parent
        val errString = loadAdError.message
        val errCode = loadAdError.code

        listener?.onError("${adNetwork.getName()}::onAdFailedToLoad errorCode:$errCode -> $errString")

        val adName = "${adNetwork.getName()} :onAdFailedToLoad errorCode $errCode $errString"
    }

    override fun onAdImpression() {
        super.onAdImpression()
        val listener = owner.listener

        val adName = owner.parent.getName() + "::onAdImpression"
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Clearing the flag on success ends the in-flight state set by NativeAdController.load.
        owner.loading = false

        val adName = owner.parent.getName() + "::onAdLoaded"
    }

    override fun onAdOpened() {
        super.onAdOpened()
        val adName = owner.parent.getName() + "::onAdOpened"
    }
}
