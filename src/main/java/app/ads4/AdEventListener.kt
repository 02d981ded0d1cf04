package app.ads4

import android.content.Context
import ads.ReceiverBase
import ads2.AdManager
import app.util4.AppUtils

/**
 * Load/show results of the rewarded slot's current ad (rewarded or interstitial), passed to [manager]:
 * loaded → its listeners hear "ready"; failed → the next ad unit is tried, then "no ad";
 * clicked, closed, shown/failed to show → the matching listener calls.
 */
class AdEventListener(private val manager: AdManager, private val context: Context) : AppUtils() {

    override fun show() {
        manager.ready = true
        manager.onResume()
        manager.notifyAdClicked()
    }

    override fun onError(error: String) {
        manager.ready = false
        manager.onMessage(error)
        manager.loadNext(manager.context?.get())
    }

    override fun dismiss() {
        manager.onDestroy2()
        manager.notifyAdLoaded()
    }

    override fun onHide() {
        manager.adShowing = false
        manager.ready = false
        ReceiverBase.markHidden(manager)
        manager.notifyAdClosed()
    }

    override fun setCancelable(cancelable: Boolean) {
        manager.adShowing = cancelable
        manager.onVisibilityChanged(cancelable)
        manager.notifyAdMuted(cancelable)
    }
}
