package app.audio2

import androidx.fragment.app.FragmentActivity
import app.config.AppSettings
import seekbar.ProgressListener

/**
 * Listener of the equalizer page: mode 0 is the band list's link to the page ([VolumeAdapter.listener]),
 * mode 1 the bass knob (left), mode 2 the virtualizer knob (right).
 */
class EqualizerGroup(
    @JvmField val host: BoosterFragment,
    @JvmField val activity: FragmentActivity,
    @JvmField val mode: Int
) : ProgressListener {

    override fun start() {
    }

    override fun onDisabledTouch() {
        host.animateShake()
    }

    override fun onDegreeChanged(degree: Float) {
        val bar = if (mode == 1) host.leftProgress else host.rightProgress
        if (bar != null && mode != 0) {
            bar.degree = degree
            bar.invalidate()
        }
    }

    override fun onProgressUpdate(progress: Float, fromUser: Boolean) {
        apply(progress)
    }

    override fun onProgressFinished(progress: Float, fromUser: Boolean) {
        apply(progress)
        val settings = AppSettings.getInstance(activity)
        when (mode) {
            1 -> settings.leftLevel = progress
            2 -> settings.rightLevel = progress
        }
    }

    /** Sets the strength of the knob's effect (0..100); the effect is on while the equalizer is. */
    fun apply(progress: Float) {
        val effects = host.billingHelper ?: return
        val on = host.boosterState.enabled
        when (mode) {
            1 -> {
                effects.setCompactMode(on)
                effects.setProgress(progress)
            }
            2 -> {
                effects.setVisibleState(on)
                effects.setScale(progress)
            }
        }
    }
}
