package ads3

import android.content.Context
import com.google.android.gms.ads.rewarded.RewardedAd

/** A rewarded-ad slot: the loaded ad, the unit id it loads from, and its reward callback. */
abstract class TextSourceBase : AdControllerBase() {
    var rewardedAd: RewardedAd? = null

    /** Who is told when the reward is earned. */
    var callback: Any? = null

    val ad: RewardedAd?
        get() = rewardedAd

    var isLoading: Boolean
        get() = loading
        set(value) {
            loading = value
        }

    abstract fun resolveText(context: Context): String?

    abstract fun getText(): String?

    override fun getAdUnitId(context: Context): String = getText() ?: ""

    override fun getAdName(): String = getText() ?: ""

    fun onLoadFailed() {
        rewardedAd = null
    }

    val loadedAd: RewardedAd?
        get() = rewardedAd

    fun reset() = destroyRewarded()

    fun destroyRewarded() {
        loading = false
        rewardedAd?.setFullScreenContentCallback(null)
        rewardedAd = null
    }
}
