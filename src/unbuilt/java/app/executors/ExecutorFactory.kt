/*
 * Resolves one of four qualified Executor bindings from a ComponentContainer and wraps it in an
 * ExecutorHolder; kind picks the qualifier, and the four companion instances cover one kind each.
 */
package app.executors

import container.ComponentContainer
import coroutines.ExecutorHolder
import java.util.concurrent.Executor
import qualifiers.BackgroundQualifier
import qualifiers.BlockingQualifier
import qualifiers.LightweightQualifier
import qualifiers.UiThreadQualifier
import components.ComponentFactory
import components.QualifiedKey

class ExecutorFactory(val kind: Int) : ComponentFactory<ExecutorHolder> {
    override fun create(container: ComponentContainer): ExecutorHolder {
        // 0 is blocking, 1 background and 2 lightweight; any other value, including negatives,
        // falls back to the UI-thread executor. The cast throws if the binding is not an Executor.
        return when (kind) {
            0 -> ExecutorHolder(container.get(QualifiedKey(BlockingQualifier::class.java, Executor::class.java)) as Executor)
            1 -> ExecutorHolder(container.get(QualifiedKey(BackgroundQualifier::class.java, Executor::class.java)) as Executor)
            2 -> ExecutorHolder(container.get(QualifiedKey(LightweightQualifier::class.java, Executor::class.java)) as Executor)
            else -> ExecutorHolder(container.get(QualifiedKey(UiThreadQualifier::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        @JvmField val BLOCKING     = ExecutorFactory(0)
        @JvmField val BACKGROUND   = ExecutorFactory(1)
        @JvmField val LIGHTWEIGHT  = ExecutorFactory(2)
        @JvmField val UI_THREAD    = ExecutorFactory(3)
    }
}
