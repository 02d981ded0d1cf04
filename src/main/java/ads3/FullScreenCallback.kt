/*
 * Passes the ads SDK full-screen events of a shown ad on to the owning slot's listener. The slot
 * is freed when the ad fails to show or is closed. How it is freed depends on kind: app-open ads
 * are destroyed and AppUtils.initialized is cleared, rewarded ads drop their loaded ad, and any
 * other kind only clears loading.
 */
package ads3

import android.content.Context
import app.appopen.AppOpenController
import app.ui.util.AppUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Full-screen events of a shown ad, passed to the slot's listener: shown → setCancelable(true),
 * failed to show → setCancelable(false), clicked → dismiss(), closed → onHide().
 * [kind] 1 app-open ([AppOpenController]), 2 rewarded ([TextSourceBase]), 3 interstitial ([AdControllerBase]).
 */
class FullScreenCallback(
    private val owner: AdControllerBase,
    private val context: Context,
    private val kind: Int,
) : FullScreenContentCallback() {

    /**
     * Owner is cast by kind, so kind 1 needs an AppOpenController owner and kind 2 a
     * TextSourceBase owner, or a ClassCastException follows.
     */
    private fun release() {
        when (kind) {
            1 -> {
                (owner as AppOpenController).destroy(context)
                AppUtils.initialized = false
            }
            2 -> (owner as TextSourceBase).destroyRewarded()
            else -> owner.loading = false
        }
    }

    override fun onAdShowedFullScreenContent() {
        owner.getAdName() + " onAdShowedFullScreenContent"
        owner.listener?.setCancelable(true)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        owner.getAdName() + " onAdFailedToShowFullScreenContent: " + adError.message
        release()
        owner.listener?.setCancelable(false)
    }

    override fun onAdClicked() {
        // The click is counted before the listener runs, so the slot's per-day click limit already
        // includes it.
        owner.recordClick(context)
        owner.listener?.dismiss()
    }

    override fun onAdDismissedFullScreenContent() {
        owner.getAdName() + " onAdDismissedFullScreenContent"
        release()
        owner.listener?.onHide()
    }
}
