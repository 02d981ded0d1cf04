package app.ads2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity

/** The app-open ad was ready when the loading screen opened: after a short pause the ad flow starts. */
class AdLoadRunner(
    private val activity: OpenAdLoadingActivity,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(SHOW_DELAY_MS)
        OpenAdLoadingActivity.launchAdFlow(activity)
    }

    companion object {
        const val SHOW_DELAY_MS = 300L
    }
}
