package state

/** The paywall variant chosen for this launch; the debug screen clears it before opening the A/B paywall. */
object LaunchState {
    @JvmField
    var current: Any? = null
}
