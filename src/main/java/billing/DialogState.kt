package billing

/** The billing connector under its other package name (the same class as connection.DialogState). */
typealias DialogState = connection.DialogState
