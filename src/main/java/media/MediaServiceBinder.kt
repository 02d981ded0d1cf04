package media

/** The binding of the binder-death service, as the main screen names it. */
typealias MediaServiceBinder = app.binder.BinderMonitor
