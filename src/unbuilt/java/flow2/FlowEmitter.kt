/*
 * Adapts a ValueCollector into a suspend function that forwards each value to emit.
 */
package flow2

import flow.ValueCollector

class FlowEmitter(private val collector: ValueCollector) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        collector.emit(value)
    }
}
