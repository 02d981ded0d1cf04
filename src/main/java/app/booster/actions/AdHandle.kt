package app.booster.actions

import android.media.audiofx.LoudnessEnhancer
import android.util.Log
import java.io.Closeable

/**
 * The boost effect: a LoudnessEnhancer on the output mix (audio session 0).
 * Level 0..100 maps linearly to a target gain of 0..[MAX_GAIN_MB] millibels; level 0 disables it.
 */
class AdHandle : Closeable {
    @JvmField var enhancer: LoudnessEnhancer? = null
    @JvmField var level = 0f

    /** Creates the effect on session 0 if it does not exist yet. */
    fun prepare() {
        if (enhancer != null) return
        try {
            enhancer = LoudnessEnhancer(0)
        } catch (e: Throwable) {
            Log.e(AdSession.TAG, "LoudnessEnhancer", e)
        }
    }

    /** Applies the boost level 0..100 to the effect. */
    fun setLevel(value: Float) {
        level = value.coerceIn(0f, 100f)
        val effect = enhancer ?: return
        try {
            effect.setTargetGain(gainFor(level))
            effect.setEnabled(level > 0f)
        } catch (e: Throwable) {
            Log.e(AdSession.TAG, "setTargetGain", e)
        }
    }

    override fun close() {
        val effect = enhancer ?: return
        enhancer = null
        try {
            effect.setEnabled(false)
            effect.release()
        } catch (e: Throwable) {
            Log.e(AdSession.TAG, "release", e)
        }
    }

    companion object {
        const val MAX_GAIN_MB = 1000

        @JvmStatic fun gainFor(level: Float): Int = (level.coerceIn(0f, 100f) * MAX_GAIN_MB / 100f).toInt()
    }
}
