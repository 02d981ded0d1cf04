package logging

/** The app event logger, as the main screen imports it. */
typealias EventLogger = app.events.EventLogger
