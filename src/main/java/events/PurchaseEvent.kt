package events

/** An event of the purchase flow, told apart by its [key]. */
interface PurchaseEvent {
    fun key(): String
}
