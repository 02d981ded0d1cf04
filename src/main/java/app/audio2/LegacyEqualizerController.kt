/*
 * Drives the framework Equalizer from stored band levels; the levels and the enabled flag survive
 * creating and releasing the Equalizer, so they are reapplied whenever B builds it again.
 */
package app.audio2

import android.content.ContextWrapper
import android.media.audiofx.Equalizer
import android.support.v4.media.session.p_2
import com.bumptech.glide.c_2.i
import lanrilor.soundspeaker.louder.R

/** Equalizer below API 29: the 5-band framework Equalizer on the output mix; levels in millibels. */
class LegacyEqualizerController : p_2() {
    var equalizer: Equalizer? = null
    var enabled: Boolean = false
    /**
     * Millibel levels kept between calls, so levels set before the Equalizer exists are applied
     * once B creates it.
     */
    var levels: IntArray = IntArray(5)

    override fun o(): Boolean = equalizer != null

    override fun r(): Array<Int> = arrayOf(
        R.string.band_frequency_62,
        R.string.band_frequency_250,
        R.string.band_frequency_1000,
        R.string.band_frequency_4000,
        R.string.band_frequency_16000,
    )

    /**
     * With status off, the stored levels stay as they were and only the equalizer is switched off;
     * list entries past the fifth are dropped.
     */
    override fun a(bandLevels: ArrayList<*>, status: Boolean) {
        runCatching {
            enabled = status
            if (status) {
                bandLevels.forEachIndexed { index, level -> if (index < levels.size) levels[index] = (level as Number).toInt() }
            }
            apply()
        }.onFailure {
            p_2.E(i("", ""), it)
        }
    }

    fun apply() {
        val eq = equalizer ?: return
        eq.setEnabled(enabled)
        if (!enabled) return
        // Levels are clamped to the device range: with -1500..1500, a stored 2000 is written as
        // 1500.
        val range = eq.bandLevelRange
        val bands = eq.numberOfBands.toInt()
        for (band in 0 until minOf(bands, levels.size)) {
            eq.setBandLevel(band.toShort(), levels[band].coerceIn(range[0].toInt(), range[1].toInt()).toShort())
        }
    }

    override fun B(context: ContextWrapper) {
        runCatching {
            if (equalizer == null) {
                // Priority Int.MAX_VALUE, audio session 0.
                equalizer = Equalizer(Int.MAX_VALUE, 0)
            }
            apply()
        }.onFailure {
            p_2.E(i("", ""), it)
            K()
        }
    }

    override fun K() {
        runCatching {
            equalizer?.release()
        }.onFailure {
            p_2.E(i("", ""), it)
        }
        // Cleared even if release threw, so o() reports false and the next B builds a new
        // Equalizer.
        equalizer = null
    }

    companion object {
        @Volatile
        private var instance: LegacyEqualizerController? = null

        fun getInstance(): LegacyEqualizerController =
            instance ?: synchronized(this) {
                instance ?: LegacyEqualizerController().also { instance = it }
            }
    }
}
