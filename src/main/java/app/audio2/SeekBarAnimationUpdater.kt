/*
 * On each animation frame, sets the progress view to the animated value as a fraction of
 * maxProgress and moves the seek bar to its truncated integer; for example, 37.8 with max 100
 * gives 0.378 and 37.
 */
package app.audio2

import android.animation.ValueAnimator
import lanrilor.soundspeaker.louder.view.ProgressView
import lanrilor.soundspeaker.louder.view.VerticalSeekBar

class SeekBarAnimationUpdater(
    private val progressView: ProgressView,
    private val range: VolumeAdapter,
    private val seekBar: VerticalSeekBar,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val value = it.animatedValue as Float
        progressView.setPercent(value / range.maxProgress.toFloat())
        seekBar.setProgress(value.toInt())
    }
}
