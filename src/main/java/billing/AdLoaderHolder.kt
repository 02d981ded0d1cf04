package billing

/** The billing connector as the main screen names it (the same class as connection.DialogState). */
typealias AdLoaderHolder = connection.DialogState
