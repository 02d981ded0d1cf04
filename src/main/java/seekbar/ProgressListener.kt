package seekbar

/** Listener of a BoosterThumb knob: drag start, angle, progress while dragging, final progress, touch while disabled. */
interface ProgressListener {
    fun start()

    fun onDegreeChanged(degree: Float)

    fun onProgressUpdate(progress: Float, fromUser: Boolean)

    fun onProgressFinished(progress: Float, fromUser: Boolean)

    fun onDisabledTouch() {
    }

    /** Progress while dragging (the knob's name for [onProgressUpdate]). */
    fun onProgressChanged(progress: Float, fromUser: Boolean) = onProgressUpdate(progress, fromUser)

    /** Final progress (the knob's name for [onProgressFinished]). */
    fun stop(progress: Float, fromUser: Boolean) = onProgressFinished(progress, fromUser)
}
