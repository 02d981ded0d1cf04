package app.audio

import android.content.Context
import android.media.AudioManager

/** Entry point of the music stream's percent <-> steps scale (one shared [StreamVolume], as VolumeController.getVolumeScale keeps it). */
object VolumeController2 {
    @JvmStatic
    fun getStreamVolume(context: Context): StreamVolume {
        StreamVolume.shared?.let { return it }
        synchronized(VolumeController) {
            StreamVolume.shared?.let { return it }
            val am = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val scale = StreamVolume(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
            StreamVolume.shared = scale
            return scale
        }
    }
}
