/*
 * Native ad card slot of the main screen, built on ViewAdLoader with a fixed card layout. Its ad
 * units and on-switch come from SlotConfig, and Holder hands out one instance per process.
 */
package ads

import android.app.Activity
import android.content.Context
import app.ads4.ViewAdLoader
import keys.Key
import lanrilor.soundspeaker.louder.R
import java.util.LinkedHashMap

/** The native ad card of the main screen. */
class NativeAdManager(private val appContext: Context) : ViewAdLoader(R.layout.max_native_ad_5) {

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> = SlotConfig.entries(context)

    override fun getName(): String = com.bumptech.glide.c_2.i("", "")

    override fun isEnabled(): Boolean = SlotConfig.isEnabled(appContext)

    /** The screen is gone: the card and its ad are released. */
    fun destroy(activity: Activity) = detach(activity)

    class Holder {
        fun obtain(context: Context): NativeAdManager =
            instance ?: synchronized(this) {
                // The second check inside the lock stops racing callers from making two instances.
                // The application context is kept because the shared instance outlives any one
                // screen.
                instance ?: NativeAdManager(context.applicationContext ?: context).also { instance = it }
            }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: NativeAdManager? = null

        @JvmField
        val holder = Holder()
    }
}
