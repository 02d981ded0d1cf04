package app.audio

import android.content.Context

/** Entry point of the music stream's percent <-> steps scale. */
object VolumeController2 {
    @JvmStatic
    fun getStreamVolume(context: Context): StreamVolume =
        VolumeController.getVolumeScale(context.applicationContext)
}
