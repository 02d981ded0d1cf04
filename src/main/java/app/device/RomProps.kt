package app.device

/** Name and version of the phone's ROM, detected by app.audio.VolumeController.isActionAllowed. */
class RomProps(val kind: Int) {
    var name: String = ""
    var version: String = ""
}
