package app.functions

/** The same callback shape as [functions.ClickCallback]. */
typealias ClickCallback = functions.ClickCallback
