/*
 * Provides three fold steps over Element values, chosen by heap and shared as the companion's
 * ready-made instances. Step 0 changes the accumulator only for Job elements. Step 1 keeps the
 * first Job it meets. Any other heap value passes the accumulator through unchanged.
 */
package app.task.queue

import app.context2.Element
import coroutines.Job
import functions.BinaryOperation
import kotlin.jvm.internal.Lambda

class FoldFunction(arity: Int, @JvmField val heap: Int) : Lambda<Any?>(arity), BinaryOperation<Any?, Element?, Any?> {

    override fun invoke(accumulator: Any?, element: Element?): Any? {
        when (heap) {
            0 -> {
                // Counts Job elements; a count of 0 yields the element itself.
                val g: Element? = element
                var acc: Any? = accumulator

                if (g is Job) {
                    // A non-Int accumulator is treated as 1, so a first Job turns null into 2. An
                    // Int n becomes n+1, for example 3 becomes 4.
                    val cn: Int = (accumulator as? Int) ?: 1
                    acc = if (cn == 0) g else cn.plus(1)
                }
                return acc
            }
            1 -> {
                // Keeps the first Job element found.
                val acc: Job? = accumulator as Job?
                val g: Element? = element
                val gJob: Job? = (g as? Job)
                // Once the accumulator holds a Job, later elements no longer change the result.
                return acc ?: gJob
            }
            else -> {
                // Returns the state unchanged.
                val acc: ThreadState? = accumulator as ThreadState?
                val g: Element? = element
                return acc
            }
        }
    }

    companion object {
        @JvmField
        val countFold: FoldFunction = FoldFunction(2, 0)

        @JvmField
        val jobFold: FoldFunction = FoldFunction(2, 1)

        @JvmField
        val identityFold: FoldFunction = FoldFunction(2, 2)
    }
}
