package app.audio

/** Called when a guide overlay closes; runs the action it was given (kind 0 spotlight, 1 tip). */
class DismissListener2(val action: () -> Any?, val kind: Int) {
    fun onDismiss() {
        action()
    }
}
