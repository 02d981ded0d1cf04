/*
 * Two-mode action on the booster fragment's volume controls. Mode 0 animates the thumb from its
 * current progress to the target over 600 ms, with listeners that update the fragment, then runs
 * the supplied action. Mode 1 converts the target level to a stream volume, applies it to the
 * audio helper and seek bar, and saves it.
 */
package app.booster.actions

import android.animation.ValueAnimator
import androidx.fragment.app.FragmentActivity
import app.animation.AnimatorUpdateHandler
import app.audio.VolumeController2
import com.bumptech.glide.c_2

class ThumbAnimator : () -> Unit {
    val mode: Int
    val owner: BoosterFragment
    val targetValue: Float
    val callback: Any

    constructor(fragment: BoosterFragment, target: Float, action: () -> Any?) {
        this.mode = 0
        owner = fragment; targetValue = target; callback = action
    }

    constructor(fragment: BoosterFragment, activity: FragmentActivity, target: Float) {
        this.mode = 1
        owner = fragment; callback = activity; targetValue = target
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val haptic = owner.volumeThumb
                val volumeThumb = haptic ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
                val currentProgress = volumeThumb.getProgress()
                val voiceEnhancer = ValueAnimator.ofFloat(currentProgress, targetValue)
                voiceEnhancer.duration = 600L
                voiceEnhancer.addUpdateListener(AnimatorUpdateHandler(owner, 2))
                voiceEnhancer.addListener(SeekAnimatorListener(owner, targetValue))
                voiceEnhancer.start()
                (callback as Function0<*>).invoke()
            }
            else -> {
                val level = targetValue
                val host = callback as FragmentActivity
                // Unlike ProgressUpdater's level path, this one leaves the thumb alone and ends
                // with saveVolume.
                val volume = VolumeController2.getStreamVolume(host.applicationContext).toStreamVolume(level)
                owner.currentLevel = volume
                val h_ref = owner.audioHelper ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
                h_ref.setVolume(volume)
                val seekBar = owner.volumeSeekBar ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
                seekBar.progress = level.toInt()
                owner.saveVolume()
            }
        }
    }
}
