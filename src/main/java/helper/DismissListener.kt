package helper

/** The dialog queue's dismiss listener. */
typealias DismissListener = app.audio.DismissListener
