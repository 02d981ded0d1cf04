package app.callbacks

/** The same callback shape as [functions.ClickCallback]. */
typealias ClickCallback = functions.ClickCallback
