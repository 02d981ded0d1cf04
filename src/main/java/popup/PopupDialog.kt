package popup

/** Marker of the rating prompt preview (built by p_2.v). */
object PopupDialog {
    @JvmField
    val initMarker = 0
}
