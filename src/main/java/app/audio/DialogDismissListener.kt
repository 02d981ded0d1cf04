package app.audio

/** The dialogs' dismiss listener under the name the rating flow uses. */
typealias DialogDismissListener = DismissListener
