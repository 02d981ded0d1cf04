package audio

/** Told when a guide overlay (bubble or mask) is closed. */
interface VolumeChangeListener {
    fun onDismiss()
}
