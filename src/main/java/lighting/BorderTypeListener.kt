package lighting

/** Same listener as [app.listeners.BorderTypeListener]. */
typealias BorderTypeListener = app.listeners.BorderTypeListener
