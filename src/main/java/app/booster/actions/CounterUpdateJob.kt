package app.booster.actions

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Counts one more outside volume change; the booster page re-reads the volume on each. */
class CounterUpdateJob(val model: CounterViewModel, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.counter.value = model.counter.value + 1
    }
}
