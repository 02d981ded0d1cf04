/*
 * Reports a connection change to the host's billing listeners; a throw from one listener skips the
 * rest.
 */
package app.billing

import android.support.v4.media.session.p_2
import com.bumptech.glide.c_2

class ConnectionStateNotifier(
    private val host: BillingManager,
    private val connected: Boolean?,
    private val status: String,
) {
    fun notifyListeners() {
        try {
            for (listener in host.billingListeners) {
                // Only null means disconnected; false still calls onConnected.
                if (connected == null) listener.onDisconnected() else listener.onConnected()
            }
        } catch (e: Throwable) {
            p_2.E(c_2.i("", ""), e)
        }
    }
}
