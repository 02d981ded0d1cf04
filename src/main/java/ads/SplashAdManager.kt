package ads

import android.app.Activity
import android.content.Context
import app.ads4.ActivityAdLoader
import keys.Key
import java.util.LinkedHashMap

/** The interstitial of the start screen: loaded while the splash shows, shown before the next screen when ready. */
class SplashAdManager(private val appContext: Context) : ActivityAdLoader() {

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> = SlotConfig.entries(context)

    override fun getName(): String = com.bumptech.glide.c_2.i("", "")

    override fun isEnabled(): Boolean = SlotConfig.isEnabled(appContext)

    /** Starts loading (the listeners hear when it is ready or when there is no ad). */
    fun loadAd(activity: Activity) = show(activity)

    /** Shows the ad when it is ready; false when there is none to show. */
    fun showAd(activity: Activity): Boolean {
        if (!canShow(activity)) return false
        refresh(activity)
        return true
    }

    class Holder {
        fun resolve(context: Context): SplashAdManager =
            instance ?: synchronized(this) {
                instance ?: SplashAdManager(context.applicationContext ?: context).also { instance = it }
            }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: SplashAdManager? = null

        @JvmField
        val holder = Holder()
    }
}
