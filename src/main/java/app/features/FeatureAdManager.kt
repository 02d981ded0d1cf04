package app.features

import android.content.Context

/** The rewarded "feature" ad (ads2.AdManager) as the Settings screen asks whether it is in play. */
object FeatureAdManager {
    @JvmField
    val instance = Provider()

    class Provider {
        fun get(context: Context): ads2.AdManager = ads2.AdManager.getInstance(context)
    }
}
