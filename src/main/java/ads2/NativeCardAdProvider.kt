package ads2

import android.app.Activity
import android.content.Context
import ads3.BannerAdListener
import ads3.NativeAdHolder
import app.adevents.AdEventListener
import app.billing.BillingManager
import app.config.AppConfig
import app.executors.CompatUtils
import app.util4.AppUtils
import com.google.android.gms.ads.AdLoader

/**
 * The native ad card of the language screen: loads one native ad and tells the screen's listener
 * ([adInstance]) what happened: loaded → onShown, no ad → onRetry, clicked → onLoaded,
 * shown into the card or not → onLoadResult(true/false).
 */
class NativeCardAdProvider : NativeAdHolder() {

    init {
        listener = object : AppUtils() {
            override fun show() {
                adInstance?.onShown()
            }

            override fun onError(error: String) {
                adInstance?.onRetry()
            }

            override fun dismiss() {
                adInstance?.onLoaded()
            }

            override fun onHide() {
                adInstance?.onAdClose()
            }

            override fun setCancelable(cancelable: Boolean) {
                adInstance?.onLoadResult(cancelable)
            }
        }
    }

    override fun getAdUnitId(context: Context): String {
        val stored = com.bumptech.glide.c_2.J(context, "")
        return if (stored.isEmpty()) "" else stored.values.first()
    }

    override fun getAdName(): String = com.bumptech.glide.c_2.i("", "")

    var isLoading: Boolean
        get() = loading
        set(value) {
            loading = value
        }

    /** Sends the request of [builder] (its ad listener already set). */
    fun loadAd(context: Context, builder: AdLoader.Builder) = configureLoader(context, builder)

    /** An ad held back to be shown later (the analytics bridge asks for it before loading a new one). */
    var pendingAd: Any? = null

    fun hasPendingAd(context: Context): Boolean = pendingAd != null

    /** Shows the held-back ad: it becomes the card's ad and the listener hears "shown". */
    fun showPendingAd(context: Context) {
        val ad = pendingAd ?: return
        pendingAd = null
        if (ad is com.google.android.gms.internal.ads.zzbsz) nativeAd = ad
        listener?.show()
    }

    fun tag(): String = getAdName()

    /** Starts a request unless one is in flight or an ad is held. */
    fun load(context: Context) {
        if (loading || nativeAd != null) return
        val appContext = context.applicationContext ?: context
        if (isClickLimitReached(appContext)) {
            failClickLimit(appContext)
            return
        }
        try {
            val builder = AdLoader.Builder(appContext, getAdUnitId(appContext))
            builder.withAdListener(BannerAdListener(appContext))
            loading = true
            configureLoader(appContext, builder)
        } catch (e: Exception) {
            e.printStackTrace()
            loading = false
            listener?.onError(getAdName() + ":" + e.message)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = NativeCardAdProvider()

        @JvmField
        val holder = INSTANCE

        /** The screen listening to the card (the language screen). */
        @JvmField
        @Volatile
        var adInstance: AdEventListener? = null

        @JvmField
        @Volatile
        var activity: Activity? = null

        /** The card is on for this user: the slot is enabled and nothing was bought. */
        @JvmStatic
        fun isAdAllowed(context: Context): Boolean =
            AppConfig.getInstance(context).tag == CompatUtils.getAltTagName() &&
                !BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(context))
    }
}
