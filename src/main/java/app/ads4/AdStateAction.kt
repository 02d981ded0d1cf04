/*
 * Routes the load, error, dismiss, hide and mute callbacks of one ad loader back to the owner
 * selected by kind, casting owner for every call, so a kind paired with the wrong owner type
 * throws ClassCastException. On success each branch fires onResume and notifyAdClicked; banner and
 * view owners also render into their container. On error the rotating owners call advance: if it
 * returns false they re-run their own load path, which now asks for the next entry's text; if it
 * returns true they report through notifyAdShown. The owner keeps the activity only through a
 * WeakReference, so many branches stop once it has been collected.
 */
package app.ads4

import ads.ReceiverBase
import ads2.BannerAdManager
import ads2.InterstitialAdManager
import app.ads2.AppOpenAdManager
import app.util4.AppUtils
import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference
import ui.base.BaseActivity

// kind picks the owner type: 0 banner, 1 activity loader, 2 interstitial, 3 view loader, otherwise app-open
class AdStateAction(
    val owner: ReceiverBase,
    val kind: Int
) : AppUtils() {

    /**
     * Called when the loader has an ad ready; each kind first clears or resets its own request
     * bookkeeping, then notifies.
     */
    override fun show() {
        when (kind) {

            0 -> (owner as BannerAdManager).run {
                onResume()
                notifyAdClicked()
                // The activity may already be gone; the notifications above have still fired, but
                // nothing is rendered.
                val act = context?.get() as? Activity
                if (act != null) {
                    layoutRef?.get()?.let { container ->
                        if (container.visibility != View.VISIBLE) {
                            container.visibility = View.VISIBLE
                        }
                        loader.render(act, container)
                    }
                }
            }

            1 -> (owner as ActivityAdLoader).apply {
                // ActivityAdLoader.canShow needs shown to be false, so clearing it lets the
                // freshly loaded ad be shown once.
                shown = false
                onResume()
                notifyAdClicked()
            }

            2 -> (owner as InterstitialAdManager).apply {
                // Clears the retry chain so the next interstitial request starts again at tryIndex
                // 0.
                disabled = false
                requesting = false
                tryIndex = 0
                onResume()
                notifyAdClicked()
            }

            3 -> (owner as ViewAdLoader).run {
                onResume()
                notifyAdClicked()
                val act = context?.get() as? Activity
                if (act != null) {
                    val base = act as? BaseActivity
                    // Activities that are not BaseActivity always get the ad; a BaseActivity gets
                    // it only when allowAds is true.
                    val allowed = base == null || base.allowAds
                    if (allowed) {
                        adContainer?.get()?.let { container ->
                            if (container.visibility != View.VISIBLE) {
                                container.visibility = View.VISIBLE
                            }
                            slot.showInto(act, container)
                        }
                    }
                }
            }

            else -> (owner as AppOpenAdManager).apply {
                onResume()
                notifyAdClicked()
            }
        }
    }

    /**
     * Same pattern for each rotating owner: advance returning false means an untried entry
     * remains. For example, with three entries, failing at index 1 moves to 2 and retries, while
     * failing at index 2 wraps to 0 and reports.
     */
    override fun onError(message: String) {
        when (kind) {

            0 -> {
                val msg = message ?: ""
                (owner as BannerAdManager).run {
                    onMessage(msg)

                    val hasNext = advance()

                    if (hasNext) {
                        notifyAdShown()
                    } else {
                        val act = context?.get() as? Activity
                        if (act == null) {
                            notifyAdShown()
                            return
                        }

                        // A still-living container means the banner can re-run its display path,
                        // which loads again with the new text.
                        if (layoutRef?.get() != null) {
                            showAd(act, layoutRef!!.get()!!)
                            return
                        }

                        // Without a pending load flag there is nothing to retry, so the failure is
                        // reported.
                        if (!loading) {
                            notifyAdShown()
                            return
                        }

                        // The flag is cleared before the checks below and set again only when a
                        // new load actually starts.
                        loading = false

                        if (!isEnabled()) return

                        context = WeakReference(act)
                        if (isEnabled() && loader.ad != null) {
                            onStart()
                        } else if (loader.loading) {
                            onStop()
                        } else {
                            onPause()
                            loading = true
                            loader.load(act)
                        }
                    }
                }
            }

            1 -> {
                val msg = message ?: ""
                (owner as ActivityAdLoader).run {
                    onMessage(msg)

                    val hasNext = advance()

                    if (hasNext) {
                        notifyAdShown()
                    } else {
                        val act = context?.get() as? Activity
                        if (act == null) {
                            notifyAdShown()
                            return
                        }
                        // Re-enters ActivityAdLoader.show; with no ad loaded and the state machine
                        // idle, this begins a new request using the advanced index.
                        show(act)
                    }
                }
            }

            2 -> {
                (owner as InterstitialAdManager).run {
                    // Interstitials do not use advance; they step tryIndex and let
                    // loadNextInterstitial decide, even with a null activity.
                    tryIndex++
                    val act = context?.get() as? Activity
                    loadNextInterstitial(act)
                }
            }

            3 -> {
                val msg = message ?: ""
                (owner as ViewAdLoader).run {
                    onMessage(msg)

                    val hasNext = advance()

                    if (hasNext) {
                        notifyAdShown()
                    } else {
                        val act = context?.get() as? Activity
                        if (act == null) {
                            notifyAdShown()
                            return
                        }

                        if (adContainer?.get() != null) {
                            // attachTo repeats the show-or-load decision against the remembered
                            // container.
                            attachTo(act, adContainer!!.get()!!)
                            return
                        }

                        // pending false means no retry was requested, so the error is reported
                        // instead.
                        if (!pending) {
                            notifyAdShown()
                            return
                        }

                        pending = false

                        if (!isEnabled()) return

                        context = WeakReference(act)
                        if (canShowAd(act)) {
                            onStart()
                        } else if (slot.loading) {
                            onStop()
                        } else {
                            onPause()
                            pending = true
                            slot.load(act)
                        }
                    }
                }
            }

            else -> {
                val msg = message ?: ""
                (owner as AppOpenAdManager).run {
                    onMessage(msg)

                    val hasNext = advance()

                    if (hasNext) {
                        notifyAdShown()
                    } else {
                        val act = context?.get() as? Activity
                        if (act == null) {
                            notifyAdShown()
                            return
                        }
                        // With no activity left the code reports instead; otherwise showAdIfReady
                        // retries for the app-open ad.
                        showAdIfReady(act)
                    }
                }
            }
        }
    }

    /**
     * Forwards to the owner's onDestroy2 and notifyAdLoaded, with no per-kind differences.
     */
    override fun dismiss() {
        when (kind) {

            0 -> (owner as BannerAdManager).run {
                onDestroy2()
                notifyAdLoaded()
            }

            1 -> (owner as ActivityAdLoader).run {
                onDestroy2()
                notifyAdLoaded()
            }

            2 -> (owner as InterstitialAdManager).run {
                onDestroy2()
                notifyAdLoaded()
            }

            3 -> (owner as ViewAdLoader).run {
                onDestroy2()
                notifyAdLoaded()
            }

            else -> (owner as AppOpenAdManager).run {
                onDestroy2()
                notifyAdLoaded()
            }
        }
    }

    /**
     * Every kind marks the owner hidden and notifies it as closed; the activity and interstitial
     * kinds also reset their loading state.
     */
    override fun onHide() {
        when (kind) {

            0 -> (owner as BannerAdManager).run {
                ReceiverBase.markHidden(this)
                notifyAdClosed()
            }

            1 -> (owner as ActivityAdLoader).run {
                ReceiverBase.markHidden(this)
                notifyAdClosed()
                val act = context?.get() as? Activity
                if (act != null) {
                    // The state machine is reset only while the activity is still referenced.
                    onCreate()
                    stateMachine.reset()
                }
            }

            2 -> (owner as InterstitialAdManager).run {
                ReceiverBase.markHidden(this)
                notifyAdClosed()
                val act = context?.get() as? Activity
                if (act == null) return

                onCreate()
                // Each listener is cleared before cancel or finish, so this action no longer
                // receives its callbacks; the references are dropped and requesting is cleared so
                // a new request can start.
                nativeLoader?.let { f ->
                    f.listener = null
                    f.cancel()
                }
                nativeLoader = null
                interstitialLoader?.let { f ->
                    f.listener = null
                    f.finish(act)
                }
                interstitialLoader = null
                requesting = false
            }

            3 -> (owner as ViewAdLoader).run {
                ReceiverBase.markHidden(this)
                notifyAdClosed()
            }

            else -> (owner as AppOpenAdManager).run {
                ReceiverBase.markHidden(this)
                notifyAdClosed()
                val act = context?.get() as? Activity
                if (act == null) return

                onCreate()
                lifecycleHelper.detach(act)
                // Clearing the shared instance lets a later app-open request build a new manager.
                AppOpenAdManager.instance = null
            }
        }
    }

    /**
     * The flag is passed unchanged to onVisibilityChanged and notifyAdMuted for every kind.
     */
    override fun setCancelable(value: Boolean) {
        when (kind) {

            0 -> (owner as BannerAdManager).run {
                onVisibilityChanged(value)
                notifyAdMuted(value)
            }

            1 -> (owner as ActivityAdLoader).run {
                onVisibilityChanged(value)
                notifyAdMuted(value)
            }

            2 -> (owner as InterstitialAdManager).run {
                onVisibilityChanged(value)
                notifyAdMuted(value)
            }

            3 -> (owner as ViewAdLoader).run {
                onVisibilityChanged(value)
                notifyAdMuted(value)
            }

            else -> (owner as AppOpenAdManager).run {
                onVisibilityChanged(value)
                notifyAdMuted(value)
            }
        }
    }
}
