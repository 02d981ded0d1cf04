/*
 * When the animation ends, snaps the progress view and seek bar exactly to the target value,
 * whatever the last frame drew. Android calls onAnimationEnd after onAnimationCancel, so a
 * cancelled animation snaps as well; start and repeat do nothing.
 */
package app.audio2

import android.animation.Animator
import lanrilor.soundspeaker.louder.view.ProgressView
import lanrilor.soundspeaker.louder.view.VerticalSeekBar

class SeekBarAnimatorListener(
    private val progressView: ProgressView,
    private val targetValue: Float,
    private val range: VolumeAdapter,
    private val seekBar: VerticalSeekBar,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        progressView.setPercent(targetValue / range.maxProgress.toFloat())
        seekBar.setProgress(targetValue.toInt())
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
