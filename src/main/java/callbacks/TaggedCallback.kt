package callbacks

/** Callback the referrer lookup keeps ([referrer.ReferrerInfo.callback]); [kind] 8: set by the analytics plugin. */
class TaggedCallback(@JvmField val kind: Int)
