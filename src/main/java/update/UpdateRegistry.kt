package update

/** The pending in-app-update callback; cleared when the main screen goes away. */
object UpdateRegistry {
    @JvmField
    var pendingCallback: Any? = null
}
