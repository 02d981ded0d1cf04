package callbacks

/** Reply callback of a screen event sent to the analytics channel; [kind] tells its user (7: activity lifecycle). */
class ScreenCallback(@JvmField val kind: Int)
