package app.interstitial

import android.content.Context
import ads2.InterstitialAdManager

/** The interstitial shown when the main screen opens another screen (settings, themes, border light). */
object InterstitialHelper {
    @JvmField
    val manager = Provider()

    class Provider {
        fun get(context: Context): InterstitialAdManager = InterstitialAdManager.getInstance(context)
    }
}
