package events

/** Hears the purchase flow's events. */
interface PurchaseEventListener {
    fun onPurchaseUpdate(event: PurchaseEvent)
}
