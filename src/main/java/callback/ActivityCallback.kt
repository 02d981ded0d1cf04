package callback

/** Callback bound to an activity; kind 18: the theme unlock dialog's owner (the theme screen). */
class ActivityCallback(val activity: Any, val kind: Int)
