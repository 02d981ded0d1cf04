package app.functions

/** The same callback shape as [functions.Callback]. */
typealias Callback = functions.Callback
