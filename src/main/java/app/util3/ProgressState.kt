package app.util3

/** State of an ad panel's request: [code] 0 idle, 1 loading, 2 loaded, 3 showing, 4 failed; [value] its progress. */
class ProgressState(@JvmField val code: Int, @JvmField val value: Int?)
