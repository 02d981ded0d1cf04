package app.config

import android.app.Activity
import android.content.Context
import lanrilor.soundspeaker.louder.splash.lan.LanActivity

/**
 * Told when the ad of a start-flow screen loaded or ended without an ad: the language screen then puts its
 * native card in place (or, without an ad, hides its loader).
 */
class AdTracker private constructor(private val context: Context) {

    fun track(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity !is LanActivity) return
        // without an ad only the loader goes: showing the card would ask for a new ad at once, and on no fill again, endlessly
        if (ads2.NativeCardAdProvider.holder.nativeAd != null) activity.showNativeAd() else activity.hideLoadingAnimation()
    }

    companion object {
        @Volatile
        private var instance: AdTracker? = null

        @JvmStatic
        fun getInstance(context: Context): AdTracker =
            instance ?: synchronized(this) {
                instance ?: AdTracker(context.applicationContext ?: context).also { instance = it }
            }
    }
}
