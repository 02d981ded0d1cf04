/*
 * When run as a suspend block, writes its value into the model's enabled state, which the booster
 * page collects.
 */
package app.booster.actions

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Turns the spectrum bars on/off ([LevelViewModel.enabled]). */
class UpdateEnabledJob(val model: LevelViewModel, val enabled: Boolean, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.enabled.value = enabled
    }
}
