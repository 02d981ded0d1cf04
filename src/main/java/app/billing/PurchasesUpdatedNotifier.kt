/*
 * Hands one purchase and its accompanying list to the host's purchase listeners in iteration
 * order.
 */
package app.billing

import android.support.v4.media.session.p_2
import com.android.billingclient.api.Purchase
import com.bumptech.glide.c_2

/** Delivers a purchase update to the purchase listeners. */
class PurchasesUpdatedNotifier(
    private val host: BillingManager,
    private val purchase: Purchase,
    private val purchases: ArrayList<*>,
) {
    fun notifyListeners() {
        try {
            for (listener in host.purchaseListeners) {
                listener.onPurchasesUpdated(purchase, purchases)
            }
        } catch (e: Throwable) {
            // A throwing listener stops delivery to later ones; nothing propagates to the caller.
            p_2.E(c_2.i("", ""), e)
        }
    }
}
