/*
 * Turns Visualizer FFT captures into an on/off state on the BoosterController host and a shaped
 * level for the host's LevelViewModel. Each capture finds the peak bin power and counts runs of
 * loud or quiet captures in counters kept on the host. Three loud captures in a row set
 * host.active and call AudioHelper. Three quiet ones post the host's volumeTask once, a second
 * later. When the visualizer setting and host.active are both on, a level built from four bins is
 * pushed to the view model.
 */
package app.booster.actions

import android.media.audiofx.Visualizer
import androidx.lifecycle.viewModelScope
import app.audio.AudioHelper
import app.config.AppSettings
import com.bumptech.glide.c_2
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.launch

class FftCaptureListener(val host: BoosterController) :
    Visualizer.OnDataCaptureListener {
    override fun onWaveFormDataCapture(visualizer: Visualizer?, waveform: ByteArray?, samplingRate: Int) {}

    override fun onFftDataCapture(visualizer: Visualizer?, fft: ByteArray?, samplingRate: Int) {
        // Every capture marks data as received while the host is waiting, even one whose array is
        // null.
        if (host.awaitingData) host.dataReceived = true

        val app = host.application
        if (fft != null) {
            // Peak squared magnitude over all FFT bins except DC
            var maxMag = 0.0
            // Android's Visualizer puts the DC and Nyquist real parts in bytes 0 and 1, so the
            // real and imaginary pairs start at index 2.
            var i = 2
            while (i < fft.size) {
                val real = fft[i].toDouble()
                val imag = fft[i + 1].toDouble()
                val mag = real * real + imag * imag
                if (mag > maxMag) maxMag = mag
                i += 2
            }

            val handler = host.handler
            val volumeTask = host.volumeTask
            // A capture counts as loud when its squared magnitude exceeds 400, that is, a
            // magnitude above 20. A loud capture also resets the quiet run.
            if (maxMag > 400.0) {
                val loudCount = ++host.loudCount
                host.quietCount = 0
                // Activation needs three loud captures in a row and happens only while inactive.
                // It removes any pending volumeTask and clears scheduled, so a quiet run from
                // earlier does not fire after the sound returns.
                if (!host.active && loudCount >= 3) {
                    host.active = true
                    c_2.i("", "")
                    c_2.i("", "")
                    val helper = AudioHelper.sharedHelper.get()
                    AudioHelper.handleToggle(app, helper.queryState(app, host.active).shouldEnable())
                    handler.removeCallbacks(volumeTask)
                    host.scheduled = false
                }
            } else {
                val quietCount = ++host.quietCount
                host.loudCount = 0
                // After three quiet captures while active, volumeTask is posted one second later.
                // The scheduled flag stops later quiet captures from posting it again.
                if (host.active && quietCount >= 3 && !host.scheduled) {
                    handler.removeCallbacks(volumeTask)
                    handler.postDelayed(volumeTask, 1000L)
                    host.scheduled = true
                }
            }
        }

        val shouldEnable = AppSettings.defaultEncoder.forContext(app).isVisualizerEnabled() && host.active

        val levelModel = host.levelModel
        // host.wasActive records the last state sent, so the view model's enabled flag is written
        // only when that state changes.
        if (host.wasActive != shouldEnable) {
            host.wasActive = shouldEnable
            c_2.i("", "")
            c_2.i("", "")
            val value = levelModel.value
            value.viewModelScope.launch {
                value.enabled.value = shouldEnable
            }
        }

        if (shouldEnable && fft != null && fft.size >= 4) {
            val n = fft.size / 2
            // Normalized magnitude per bin
            val magnitudes = FloatArray(n + 1)
            magnitudes[0] = max(0.0f, fft[0] / 128.0f)
            for (k in 1 until n) {
                val idx = k * 2
                val real = fft[idx]
                val imag = fft[idx + 1]
                // The divisor, about 128 times the square root of two, is the magnitude when both
                // bytes are -128, so each bin maps into 0 to 1.
                magnitudes[k] = sqrt((real * real + imag * imag).toDouble()).toFloat() / 181.02f
            }
            val binA = magnitudes[1]
            val binB = magnitudes[2]
            val upper = maxOf(binA, binB).toFloat() * 0.3f

            val binC = magnitudes[16]
            val binD = magnitudes[39]
            val lower = maxOf(binC, binD).toFloat() * 0.7f

            // Bins 1 and 2 are weighted at 0.3 and bins 16 and 39 at 0.7, so c stays within 0 to
            // 1. The curve 1 − (1 − c)^7 lifts small values: c = 0.1 gives 1 − 0.9^7 ≈ 0.52.
            val combined = lower + upper
            val result = if (combined != 0.0f) 1.0f - (1.0f - combined).pow(7.0f) else 0.0f

            val value = levelModel.value
            value.viewModelScope.launch {
                value.level.value = result
            }
        }
    }
}
