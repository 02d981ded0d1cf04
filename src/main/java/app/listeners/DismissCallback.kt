package app.listeners

/** Told when a dialog that took it has closed. */
interface DismissCallback {
    fun onDismiss()
}
