package app.click

/** The same callback shape as [functions.Callback]. */
typealias Callback = functions.Callback
