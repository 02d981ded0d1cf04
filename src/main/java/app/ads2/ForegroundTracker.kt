package app.ads2

import kotlinx.coroutines.CoroutineScope
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity

/**
 * Runs while the loading screen is in front: shows the app-open ad when it is ready, else closes the screen
 * (the user is back where they were).
 */
class ForegroundTracker(
    private val activity: OpenAdLoadingActivity,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = AppOpenAdManager.provider.get(activity)
        if (activity.isFinishing || activity.isDestroyed) return
        if (manager.canShowAd(activity)) {
            AdState.isAdShowing = true
            manager.lifecycleHelper.show(activity)
        } else {
            activity.finish()
        }
    }
}
