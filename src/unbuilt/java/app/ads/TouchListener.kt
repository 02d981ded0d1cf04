package app.ads

/**
 * Merged listener holding a [target]; [kind] says its role. Kind 0: the booster page held by
 * `listener.VolumeReceiver` (volume changes re-sync the page). Other kinds are added by their users.
 */
class TouchListener(@JvmField val target: Any?, @JvmField val kind: Int)
