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
        if (activity is LanActivity) activity.showNativeAd()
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
