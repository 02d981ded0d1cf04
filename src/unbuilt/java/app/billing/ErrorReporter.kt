package app.billing

import kotlin.jvm.internal.s_2

class ErrorReporter(
    private val host: BillingManager,
    private val scope: s_2,
) {
    fun reportError(errorCode: Int, errorMsg: String) {
        host.reportError(errorCode, errorMsg)
    }
}
