/*
 * Forwards a stored response code and debug message to the host's purchase listeners in order.
 */
package app.billing

import android.support.v4.media.session.p_2
import com.bumptech.glide.c_2

/** Notifies the purchase listeners of a service error. */
class BillingErrorNotifier(
    private val host: BillingManager,
    private val responseCode: Int,
    private val debugMessage: String,
) {
    fun notifyListeners() {
        try {
            for (listener in host.purchaseListeners) {
                listener.onServiceError(responseCode, debugMessage)
            }
        } catch (e: Throwable) {
            // A throwing listener ends the loop, so later listeners are skipped.
            p_2.E(c_2.i("", ""), e)
        }
    }
}
