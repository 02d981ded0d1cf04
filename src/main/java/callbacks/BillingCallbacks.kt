package callbacks

import app.billing.BillingManager

/** Callbacks of [BillingManager]; kind 1 runs once the store is connected: refresh the owned products. */
class BillingCallbacks(private val manager: BillingManager, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> manager.queryPurchases(manager.productIds)
        }
    }
}
