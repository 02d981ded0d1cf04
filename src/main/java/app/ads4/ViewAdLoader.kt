/*
 * Shows a native ad in a caller-supplied ViewGroup, with slot as the loader and an AdStateAction
 * of kind 3 as its listener. attachTo shows a ready ad, waits while a load is running, or starts
 * one; the listener later renders into adContainer. detach empties and releases the container and
 * destroys slot.
 */
package app.ads4

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import ui.base.BaseActivity

abstract class ViewAdLoader(
    customLayoutId: Int
) : RotatingAdText() {

    val slot = AdTextProvider(customLayoutId, this)

    var pending = false
    var adContainer: WeakReference<ViewGroup>? = null

    init {
        this.slot.listener = AdStateAction(this, 3)
    }

    fun canShowAd(context: Context): Boolean {
        return isEnabled() && slot.nativeAd != null
    }

    fun attachTo(activity: Activity, adLayout: ViewGroup) {
        if (!isEnabled()) return

        context = WeakReference(activity)
        adContainer = WeakReference(adLayout)

        if (canShowAd(activity)) {
            onStart()
            val base = activity as? BaseActivity
            // onStart has already run, but a BaseActivity with ads disabled gets nothing rendered.
            if (base != null && !base.allowAds) return

            if (adLayout.visibility != View.VISIBLE) {
                adLayout.visibility = View.VISIBLE
            }
            slot.showInto(activity, adLayout)
        } else if (slot.loading) {
            onStop()
        } else {
            onPause()
            slot.load(activity)
        }
    }

    open fun detach(activity: Activity) {
        onCreate()
        // The container is held weakly, so it is emptied only if it still exists.
        if (adContainer != null) adContainer?.get()?.removeAllViews()
        adContainer?.clear()
        adContainer = null
        slot.destroy(activity)
    }
}
