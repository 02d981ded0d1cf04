package app.events

/** Starts the app's event logging once per process (the shared logger is created here if it is absent). */
object EventBootstrap {

    @JvmField
    var started: Boolean = false

    @JvmStatic
    fun start() {
        if (started) return
        synchronized(EventLogger::class.java) {
            if (EventLogger.instance == null) {
                EventLogger.instance = EventLogger(0)
            }
        }
        started = true
    }
}
