/*
 * Forwards banner ad events to the shared object NativeCardAdProvider.holder, so every instance
 * acts on that one holder rather than on a controller passed in. A click dismisses the listener's
 * UI and counts toward the click limit. Once the limit is reached, the click also detaches and
 * destroys the ad view. Close events reach the listener as onHide and load failures as onError,
 * while impression, load and open events only call the base class.
 */
package ads3

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import ads2.NativeCardAdProvider

class BannerAdListener(private val context: Context) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        NativeCardAdProvider.holder.listener?.dismiss()

        val adName = NativeCardAdProvider.holder.getAdName() + "::onAdClicked"
        // The click is recorded before the limit check, so the very click that reaches the limit
        // already triggers removal below.
        NativeCardAdProvider.holder.recordClick(context)

        if (NativeCardAdProvider.holder.isClickLimitReached(context)) {
            // Removal sits in its own try, so a failure while detaching the view still lets
            // destroy run on the holder.
            try {
                val adView = NativeCardAdProvider.holder.adView
                if (adView != null) {
                    val parent = adView.parent as ViewGroup?
                    if (parent != null) parent.removeView(adView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            NativeCardAdProvider.holder.destroy(context)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        NativeCardAdProvider.holder.listener?.onHide()

        val adName = NativeCardAdProvider.holder.getAdName() + ":onAdClosed"
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Clearing the flag lets the holder start a later load after this failure.
        NativeCardAdProvider.holder.loading = false

        val listener = NativeCardAdProvider.holder.listener
        val errString = loadAdError.message
        val errCode = loadAdError.code

        // The error text combines the ad name, the numeric error code and the SDK message.
        listener?.onError("${NativeCardAdProvider.holder.getAdName()}::onAdFailedToLoad errorCode:$errCode -> $errString")

        val adName = "${NativeCardAdProvider.holder.getAdName()}::onAdFailedToLoad errorCode:$errCode -> $errString"
    }

    override fun onAdImpression() {
        super.onAdImpression()

        val adName = NativeCardAdProvider.holder.getAdName() + "::onAdImpression"
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        val adName = NativeCardAdProvider.holder.getAdName() + "::onAdLoaded"
    }

    override fun onAdOpened() {
        super.onAdOpened()

        val adName = NativeCardAdProvider.holder.getAdName() + "::onAdOpened"
    }
}
