package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch as launchIn
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Starts and cancels the app's coroutines (from Java and Kotlin alike). */
object CoroutineLauncher {
    /** Launches [block] in [scope]; [context] adds to the scope's context when given (mask bit 1 clear). */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launchIn(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context, block = block)

    /** Launches [block] on the main thread. */
    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        CoroutineScope(Dispatchers.Main).launchIn(block = block)

    @JvmStatic
    suspend fun delay(millis: Long) = kotlinx.coroutines.delay(millis)

    @JvmStatic
    fun cancel(scope: CoroutineScope) = scope.cancel()

    @JvmStatic
    fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
