package app.logging

/** The application's activity callbacks (kind 0 of the lifecycle handler). */
typealias ActivityCallbacks = ActivityLifecycleHandler
