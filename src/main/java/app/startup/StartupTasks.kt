package app.startup

import android.app.Application

/** Keeps the application for the startup work that runs after EZBoosterApplication.onCreate. */
class StartupTasks {

    @JvmField
    var application: Application? = null

    fun register(app: Application) {
        application = app
    }

    companion object {
        @JvmField
        val instance = StartupTasks()
    }
}
