package callback

/** A one-value callback (a loaded shader, or null). */
typealias Callback = (Any?) -> Unit
