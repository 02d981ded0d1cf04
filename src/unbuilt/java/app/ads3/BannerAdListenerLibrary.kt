/*
 * Routes each AdListener event of a banner to one of three handlers, chosen by kind. Kinds 0 and 1
 * treat owner as a BaseCEAdBanner or a BaseCEAdxBanner, log a breadcrumb with its tag and forward
 * the event to the mediation callback stored on that banner. Any other kind, which the AdPresenter
 * constructor always sets to 2, treats callback as an AdPresenter and owner as its AdView.
 * onAdLoaded in kinds 0 and 1 stores the callback that onSuccess returns, and the click, close,
 * impression and open handlers forward only when that stored callback is non-null. In the
 * presenter kind, loading records the AdView and clears isLoading, a failure clears isLoading and
 * reports the message, and a click may detach the view and load again.
 */
package app.ads3

// BannerAdListener as first committed: the merged class with its library roles (ads SDK, Firebase, Glide and datatransport
// internals). Those roles need SDK internals the build doesn't have and nothing of the app calls them, so this copy
// stays out of the build; the app roles are built from BannerAdListener.kt.

import android.content.Context
import android.view.ViewGroup
import app.ads4.AdPresenter
import app.logging.AdLogger
import app.ads.MultiTaskRunner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.meta.ads.internal.BaseCEAdBanner
import com.meta.ads.internal.BaseCEAdapter
import com.meta.ads.internal.BaseCEAdxBanner

class BannerAdListenerLibrary : AdListener {
    /**
     * owner and callback swap roles by constructor: in kinds 0 and 1, owner is the adapter and
     * callback the mediation callback; in kind 2, callback is the AdPresenter and owner the
     * AdView.
     */
    val kind: Int
    val context: Context
    val callback: Any
    val owner: Any

    /**
     * kind should be 0 or 1 here. Any other value sends later events to the presenter branch,
     * which casts callback to AdPresenter and throws for a MediationAdLoadCallback.
     */
    constructor(adapter: BaseCEAdapter, context: Context, callback: MediationAdLoadCallback<*, *>, kind: Int) : super() {
        this.kind = kind
        owner = adapter
        this.context = context
        this.callback = callback
    }

    constructor(presenter: AdPresenter, adView: AdView, context: Context) : super() {
        kind = 2
        callback = presenter
        owner = adView
        this.context = context
    }

    override fun onAdClicked() {
        when (kind) {
            0 -> {
                super.onAdClicked()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdBanner).getTag().toString() + ":onAdClicked")
                // getBannerCallback stays null on this banner until onAdLoaded below sets it, so a
                // click before that is logged and then dropped.
                if (BaseCEAdBanner.getBannerCallback((owner as BaseCEAdBanner)) != null) {
                    BaseCEAdBanner.getBannerCallback((owner as BaseCEAdBanner)).reportAdClicked()
                }
            }

            1 -> {
                super.onAdClicked()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdxBanner).getTag().toString() + ":onAdClicked")
                if (BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)) != null) {
                    BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)).reportAdClicked()
                }
            }

            else -> {
                super.onAdClicked()
                // In the presenter kind, the click goes to the presenter first, then any listener
                // is dismissed, and then shouldReload decides whether to detach and load again.
                val cInt = context
                val cPer = callback as AdPresenter
                cPer.handleClick(cInt)
                cPer.logTag() + ":onAdClicked"

                if (cPer.listener != null) {
                    cPer.listener!!.dismiss()
                }

                // The AdView is removed from its parent before load is called. A failure to detach
                // is only printed, and load runs regardless.
                if (cPer.shouldReload(cInt)) {
                    try {
                        val view = cPer.adView
                        if (view != null) {
                            // parent is cast as nullable, so an AdView that is not attached is
                            // skipped without an exception.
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
        }
    }

    override fun onAdClosed() {
        when (kind) {
            0 -> {
                super.onAdClosed()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdBanner).getTag().toString() + ":onAdClosed")
                if (BaseCEAdBanner.getBannerCallback((owner as BaseCEAdBanner)) != null) {
                    BaseCEAdBanner.getBannerCallback((owner as BaseCEAdBanner)).onAdClosed()
                }
            }

            1 -> {
                super.onAdClosed()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdxBanner).getTag().toString() + ":onAdClosed")
                if (BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)) != null) {
                    BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)).onAdClosed()
                }
            }

            else -> {
                super.onAdClosed()
                val c = callback as AdPresenter

                // Without a listener, closing only calls the superclass.
                c.listener?.onHide()
                c.logTag() + ":onAdClosed"
            }
        }
    }

    override fun onAdFailedToLoad(e: LoadAdError) {
        when (kind) {
            0 -> {
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdBanner).getTag().toString() + ":onAdFailedToLoad")
                // The error keeps the SDK code, puts the banner tag before the message and passes
                // the tag as the domain; for example, code 3 with message "No fill" on tag T gives
                // the message "T:No fill".
                val error = AdError(e.code, (owner as BaseCEAdBanner).getTag().toString() + ":" + e.message, (owner as BaseCEAdBanner).getTag(), null)
                (callback as MediationAdLoadCallback<*, *>).onFailure(error)
            }

            1 -> {
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdxBanner).getTag().toString() + ":onAdFailedToLoad")
                val error = AdError(e.code, (owner as BaseCEAdxBanner).getTag().toString() + ":" + e.message, (owner as BaseCEAdxBanner).getTag(), null)
                (callback as MediationAdLoadCallback<*, *>).onFailure(error)
            }

            else -> {
                val c = callback as AdPresenter
                val msg = e.message

                // isLoading is cleared before the listener is called, and the listener receives
                // only the message, not the code.
                c.isLoading = false
                c.listener?.onError(msg)
                c.logTag() + ":onAdFailedToLoad errorCode " + e.code + " " + msg
            }
        }
    }

    override fun onAdImpression() {
        when (kind) {
            0 -> {
                super.onAdImpression()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdBanner).getTag().toString() + ":onAdImpression")
                if (BaseCEAdBanner.getBannerCallback((owner as BaseCEAdBanner)) != null) {
                    BaseCEAdBanner.getBannerCallback((owner as BaseCEAdBanner)).reportAdImpression()
                }
            }

            1 -> {
                super.onAdImpression()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdxBanner).getTag().toString() + ":onAdImpression")
                if (BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)) != null) {
                    BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)).reportAdImpression()
                }
            }

            else -> {
                super.onAdImpression()
                val c = callback as AdPresenter
                c.listener
                c.logTag() + "::onAdImpression"
            }
        }
    }

    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                super.onAdLoaded()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdBanner).getTag().toString() + ":onAdLoaded")
                // The callback returned by onSuccess is stored on the banner. The click, close,
                // impression and open handlers read it back through getBannerCallback, and the
                // cast throws if onSuccess returns another type.
                BaseCEAdBanner.setBannerCallback((owner as BaseCEAdBanner), (callback as MediationAdLoadCallback<Any, Any>).onSuccess((owner as BaseCEAdBanner)) as MediationBannerAdCallback)
            }

            1 -> {
                super.onAdLoaded()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdxBanner).getTag().toString() + ":onAdLoaded")
                BaseCEAdxBanner.setBannerCallback((owner as BaseCEAdxBanner), (callback as MediationAdLoadCallback<Any, Any>).onSuccess((owner as BaseCEAdxBanner)) as MediationBannerAdCallback)
            }

            else -> {
                val ad = owner as AdView
                val c = callback as AdPresenter

                // The AdView is stored and isLoading is cleared before listener.show(), so the
                // listener finds the presenter already in its loaded state.
                c.adView = ad
                c.isLoading = false
                // FOCUS_BLOCK_DESCENDANTS keeps the ad's child views from taking focus.
                ad.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                super.onAdLoaded()
                val cInt = context
                c.listener?.show()
                c.logTag() + ":onAdLoaded"
                // A new paid-event listener is set on every load and replaces any earlier one on
                // this AdView; it receives the presenter, the context and the view, with kind 11.
                ad.setOnPaidEventListener(MultiTaskRunner(c, cInt, ad, 11))
            }
        }
    }

    override fun onAdOpened() {
        when (kind) {
            0 -> {
                super.onAdOpened()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdBanner).getTag().toString() + ":onAdOpened")
                if (BaseCEAdBanner.getBannerCallback((owner as BaseCEAdBanner)) != null) {
                    BaseCEAdBanner.getBannerCallback((owner as BaseCEAdBanner)).onAdOpened()
                }
            }

            1 -> {
                super.onAdOpened()
                AdLogger.getFallbackInstance().logBreadcrumb((owner as BaseCEAdxBanner).getTag().toString() + ":onAdOpened")
                // Kind 1 reports both opened and left-application for a single open event, while
                // kind 0 reports only opened.
                if (BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)) != null) {
                    BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)).onAdOpened()
                    BaseCEAdxBanner.getBannerCallback((owner as BaseCEAdxBanner)).onAdLeftApplication()
                }
            }

            else -> {
                super.onAdOpened()
                (callback as AdPresenter).logTag() + ":onAdOpened"
            }
        }
    }
}
