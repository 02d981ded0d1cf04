package config

/** The app settings, as the app-open ad observer reads the launch stage. */
typealias AudioMonitor = app.config.AppSettings
