package functions

/** A callback with one argument (a clicked view, a dialog result ...); returns its result or Unit. */
interface Callback : (Any?) -> Any
