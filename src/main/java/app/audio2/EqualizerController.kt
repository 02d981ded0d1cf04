/*
 * Adapts the shared DynamicsEqualizer to the p_2 base class. It reports whether the effect is
 * live, supplies ten band labels, applies the on switch and levels, and builds or releases the
 * effect. Every failure is caught and passed to p_2.E.
 */
package app.audio2

import android.content.ContextWrapper
import android.support.v4.media.session.p_2
import com.bumptech.glide.c_2.i
import lanrilor.soundspeaker.louder.R

class EqualizerController : p_2() {
    override fun o(): Boolean = DynamicsEqualizer.getInstance().isActive()

    /**
     * Label order must match the band order of DynamicsEqualizer, starting with 31 Hz.
     */
    override fun r(): Array<Int> = arrayOf(
        R.string.band_frequency_31,
        R.string.band_frequency_62,
        R.string.band_frequency_125,
        R.string.band_frequency_250,
        R.string.band_frequency_500,
        R.string.band_frequency_1000,
        R.string.band_frequency_2000,
        R.string.band_frequency_4000,
        R.string.band_frequency_8000,
        R.string.band_frequency_16000,
    )

    /**
     * Enabling comes first, so setBandLevels sees enabled as true and pushes the levels to a live
     * effect; when status is false the levels are not stored. A non-number element throws
     * ClassCastException, which is caught below.
     */
    override fun a(bandLevels: ArrayList<*>, status: Boolean) {
        runCatching {
            i("", "")
            i("", "")
            bandLevels.toString()
            DynamicsEqualizer.getInstance().run {
                setEnabled(status)
                if (status) {
                    setBandLevels(bandLevels.map { (it as Number).toInt() }.toIntArray())
                }
            }
        }.onFailure {
            p_2.E(i("", ""), it)
        }
    }

    /**
     * If build throws, K releases whatever was partly set up.
     */
    override fun B(context: ContextWrapper) {
        runCatching {
            i("", "")
            DynamicsEqualizer.getInstance().build()
        }.onFailure {
            p_2.E(i("", ""), it)
            K()
        }
    }

    override fun K() {
        runCatching {
            i("", "")
            DynamicsEqualizer.getInstance().release()
        }.onFailure {
            p_2.E(i("", ""), it)
        }
    }

    companion object {
        @Volatile
        private var instance: EqualizerController? = null

        fun getInstance(): EqualizerController =
            instance ?: synchronized(this) {
                instance ?: EqualizerController()
                    .also { instance = it }
            }
    }
}
