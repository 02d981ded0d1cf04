package widgets

import events.PurchaseEvent

/** Gets the dialog (popup) the flow put in front, to keep it. */
interface PopupCallback {
    fun assignSelection(event: PurchaseEvent)
}
