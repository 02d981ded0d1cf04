package app.audio2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Started by the booster service on the process scope: for every audio-output change posted to
 * [AudioEffectManager.volumeFlow] it (re)schedules [DelayedResetJob], so the effects are rebuilt once
 * the output settles.
 */
class ForegroundTracker(val manager: AudioEffectManager, val completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        manager.volumeFlow.collect {
            manager.pendingJob?.cancel(null)
            manager.pendingJob = scope.launch(
                block = DelayedResetJob(manager, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
