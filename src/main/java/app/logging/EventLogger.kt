package app.logging

/** The app event logger, as the activity tracker imports it. */
typealias EventLogger = app.events.EventLogger
