/*
 * Runs as a suspend-lambda state machine. On its first run it turns count into text and passes an
 * ActivityWork for the activity to x_2.w with E_2.b, returning the suspended marker if that call
 * suspends. Label 0 is the start, 1 is the resumed state, and a resume with any other label
 * throws.
 */
package app.ads

import J6.E_2
import J6.v_2
import J6.x_2
import android.app.Activity
import app.work.ActivityWork
import y6.p_2

class ActivityCoroutine(
    val activity: Activity,
    val count: Int,
    completion: p6.d_2?
) : r6.g_2(2, completion), p_2 {
    var label = 0

    /**
     * Builds a fresh instance with the same activity and count, so each invocation has its own
     * label.
     */
    override fun create(value: Any?, completion: p6.d_2): p6.d_2 {
        return ActivityCoroutine(activity, count, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as v_2, p2 as p6.d_2) as ActivityCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = q6.a_2.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            F0.a_2.P(result)
        } else {
            F0.a_2.P(result)
            // Runs the activity work with the count passed as text.
            val countText = count.toString()
            // Set before the call so that a later resume lands in the state-1 branch, which only
            // passes the result to F0.a_2.P and returns Unit.
            label = 1
            if (x_2.w(E_2.b, ActivityWork(activity, countText, null), this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
