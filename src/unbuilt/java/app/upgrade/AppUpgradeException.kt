package app.upgrade

/** Thrown when the upgrade registry is used before the application set it up. */
class AppUpgradeException(message: String) : IllegalStateException(message)
