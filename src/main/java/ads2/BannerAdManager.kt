package ads2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads4.AdPresenter
import app.ads4.AdStateAction
import app.ads4.RotatingAdText
import app.billing.BillingManager
import app.config.AppConfig
import app.executors.CompatUtils
import keys.Key
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/** The banner slot of a screen: loads one banner ([loader]) and shows it in the screen's container. */
class BannerAdManager(context: Context) : RotatingAdText() {

    private val appContext: Context = context.applicationContext ?: context

    val loader = AdPresenter(this).also { it.listener = AdStateAction(this, 0) }

    /** The container the banner goes into. */
    var layoutRef: WeakReference<ViewGroup>? = null

    /** A show was asked while the banner was loading: it is shown when the load ends. */
    var loading = false

    init {
        if (context is Activity) this.context = WeakReference(context)
    }

    /** The ad configs the main screen read for this banner (null until read). */
    var adConfigs: List<*>? = null

    /** Listens to the full-screen slots: when their ad is closed, the banner is shown again. */
    val adListener: app.adevents.AdEventListener = object : app.adevents.AdEventListener() {
        override fun onAdClose() {
            val activity = this@BannerAdManager.context?.get() ?: return
            val container = layoutRef?.get() ?: return
            showAd(activity, container)
        }
    }

    var activityRef: WeakReference<Activity>?
        get() = context
        set(value) {
            context = value
        }

    var containerRef: WeakReference<ViewGroup>?
        get() = layoutRef
        set(value) {
            layoutRef = value
        }

    override fun isRotating(): Boolean = false

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> = com.bumptech.glide.c_2.J(context, "")

    override fun getLabel(): String = com.bumptech.glide.c_2.i("", "")

    override fun isEnabled(): Boolean =
        AppConfig.lock.getCrashReporterInstance(appContext).isActive() &&
            !BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(appContext))

    /** Shows the banner in [container]: at once when loaded, else after it loads. */
    fun showAd(activity: Activity, container: ViewGroup) {
        if (!isEnabled()) return
        if (fallback.isEmpty()) fallback = buildEntries(activity).values.firstOrNull() ?: ""
        context = WeakReference(activity)
        layoutRef = WeakReference(container)
        if (loader.ad != null) {
            onStart()
            if (container.visibility != View.VISIBLE) container.visibility = View.VISIBLE
            loader.render(activity, container)
        } else if (loader.loading) {
            onStop()
        } else {
            onPause()
            loading = true
            loader.load(activity)
        }
    }

    fun loadBanner(activity: Activity, container: ViewGroup) = showAd(activity, container)

    fun detach(activity: Activity) {
        onCreate()
        layoutRef?.get()?.removeAllViews()
        layoutRef = null
        loader.destroy()
    }

    class Holder {
        /** The banner slot (made with the application context when none exists yet). */
        fun current(): BannerAdManager =
            instance ?: synchronized(this) {
                instance ?: BannerAdManager(
                    ads.AdManager.instance.context ?: throw IllegalStateException("ads not initialized")
                ).also { instance = it }
            }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: BannerAdManager? = null

        @JvmField
        val holder = Holder()

        @JvmStatic
        fun release(activity: Activity) {
            instance?.detach(activity)
            instance = null
        }
    }
}
