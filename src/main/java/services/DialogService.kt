package services

/** Marker of the styled message-dialog previews of the debug panel. */
object DialogService {
    @JvmField
    val initMarker = 0
}
