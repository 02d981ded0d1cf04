package app.upgrade

/** Thrown when the upgrade registry is used before the application set it up. */
class AppUpgradeException(message: String) : IllegalStateException(message) {
    /** A value no branch of a `when` matched (the code is unused). */
    constructor(code: Int) : this("no branch matched")
}
