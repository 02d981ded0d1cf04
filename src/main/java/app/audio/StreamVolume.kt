package app.audio

import android.media.AudioManager
import kotlin.math.roundToInt

/**
 * The music stream's volume in two roles:
 * - scale (built from the stream's max volume): percent 0..100 <-> stream steps 0..max;
 * - setter (built from the AudioManager): reads and sets the music stream's volume in steps.
 */
class StreamVolume(@JvmField val maxVolume: Int) {

    @JvmField var audioManager: AudioManager? = null
    @JvmField var targetVolume = -1

    constructor(am: AudioManager) : this(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
        audioManager = am
    }

    /** Percent 0..100 to stream steps 0..max. */
    fun toStreamVolume(percent: Float): Int {
        if (maxVolume <= 0) return 0
        return (percent.coerceIn(0f, 100f) * maxVolume / 100f).roundToInt()
    }

    /** Stream steps to percent 0..100. */
    fun levelToPercent(level: Int): Float {
        if (maxVolume <= 0) return 0f
        return level.coerceIn(0, maxVolume) * 100f / maxVolume
    }

    fun setTargetVolume(step: Int) {
        targetVolume = step
    }

    /** The music stream's volume in steps. */
    fun getCurrentVolume(): Int = try {
        audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    } catch (e: Exception) {
        0
    }

    fun setStreamVolume(step: Int) {
        try {
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, step.coerceIn(0, maxVolume), 0)
        } catch (e: Exception) {
            android.util.Log.e("StreamVolume", "setStreamVolume", e)
        }
    }

    fun getVolume(): Int = getCurrentVolume()

    fun setVolume(step: Int) = setStreamVolume(step)

    fun setLevel(step: Int) = setStreamVolume(step)

    fun applyLevel(step: Int) = setStreamVolume(step)

    fun readLevel(): Int = getCurrentVolume()

    fun currentVolume(): Int = getCurrentVolume()

    /** Reads back the volume the system actually set. */
    fun commit(): Int = getCurrentVolume()

    companion object {
        @JvmField var shared: StreamVolume? = null

        @JvmField val controller = VolumeController
    }
}
