package app.billing

import android.support.v4.media.session.p_2
import com.bumptech.glide.c_2

/** Walks the pending purchases; any entry fails its cast, and the error is logged. */
class FeatureFlagDispatch(private val host: BillingManager, private val enabled: Boolean) {
    fun dispatch() {
        try {
            val iterator = host.pendingPurchases.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                // A pending entry cannot be cast to a listener.
                throw ClassCastException()
            }
        } catch (e: Throwable) {
            p_2.E(c_2.i("", ""), e)
        }
    }
}
