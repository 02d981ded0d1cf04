/*
 * Hands an error code and message unchanged to the host's reportError.
 */
package app.billing

import kotlin.jvm.internal.Ref

class ErrorReporter(
    val host: BillingManager,
    private val scope: Ref.ObjectRef<*>,
) {
    fun reportError(errorCode: Int, errorMsg: String) {
        host.reportError(errorCode, errorMsg)
    }
}
