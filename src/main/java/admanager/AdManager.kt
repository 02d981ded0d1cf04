package admanager

import android.content.Context
import app.config.AppConfig

/** Entry points of the ad managers as the ad slots reach them. */
object AdManager {
    /** Makes sure the stored remote config is loaded before an ad slot reads its switches. */
    @JvmField
    val preloader = Preloader()

    class Preloader {
        fun preload(context: Context) {
            AppConfig.getInstance(context)
        }
    }

    /** The rewarded/interstitial manager (its `loaded` says a full-screen ad is in play). */
    @JvmStatic
    fun instance(context: Context): ads2.AdManager = ads2.AdManager.getInstance(context)
}
