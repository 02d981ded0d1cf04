package controls

/** End of a prompt: completed, or dismissed by the user. */
interface ControlCallback {
    fun onComplete()

    fun onDismiss()
}
