/*
 * Steps the booster volume by 10 on the seek bar's 0 to 100 scale. Mode 0 lowers it, converts it
 * to a stream level, stores and sets that level, updates the bar and saves. Any other mode raises
 * it and passes the thumb's progress and the target to the booster's checked apply path, with a
 * thumb animator.
 */
package app.booster.actions

import androidx.fragment.app.FragmentActivity
import app.audio.VolumeController2
import app.billing3.Callback

class VolumeStepAction(
    private val mode: Int,
    private val activity: FragmentActivity,
    private val booster: BoosterFragment
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val seekBar = booster.volumeSeekBar
                val lowered = seekBar.progress - 10f

                // Step down by 10, never below 0
                var volume = 0f
                // Example: progress 4 gives -6, so the volume stays 0.
                if (!(lowered < 0)) {
                    volume = seekBar.progress - 10f
                }

                val streamVolume = VolumeController2.getStreamVolume(activity.applicationContext)
                val newLevel = streamVolume.toStreamVolume(volume)

                // Store and apply the new level
                booster.currentLevel = newLevel
                booster.audioHelper.setLevel(newLevel)

                // Update the UI
                seekBar.progress = volume.toInt()

                // Saving happens after the bar shows the new value.
                booster.saveVolume()
            }

            else -> {
                val seekBar = booster.volumeSeekBar
                val raised = seekBar.progress + 10f

                // Step up by 10, never above 100
                var volume = 100f
                // Example: progress 95 gives 105, so the volume stays 100.
                if (!(raised > 100)) {
                    volume = seekBar.progress + 10f
                }

                val volumeSeekBar = booster.volumeThumb
                booster.applyVolumeChecked(
                    volumeSeekBar.getProgress(),
                    volume,
                    ThumbAnimator(booster, activity, volume),
                    Callback(7)
                )
            }
        }
    }
}
