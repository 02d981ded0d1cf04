package logging

/** The milestone log, as the main screen imports it. */
typealias LogUtils = app.logging.LogUtils
