/*
 * Hands a string result to a waiting coroutine continuation through a (String) -> Unit callback,
 * dropping results that arrive once it is no longer active.
 */
package app.billing3

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResultResumer(val ctn: CancellableContinuation<String>) : (String) -> Unit {
    override fun invoke(result: String) {
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        // resume only while the continuation is still waiting
        if (ctn.isActive) {
            ctn.resume(result)
        }
    }
}
