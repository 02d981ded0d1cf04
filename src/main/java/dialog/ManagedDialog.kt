package dialog

/** The queued dialog type. */
typealias ManagedDialog = ui.ManagedDialog
