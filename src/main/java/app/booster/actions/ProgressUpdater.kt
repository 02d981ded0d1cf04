/*
 * Deferred action with two shapes, chosen by constructor. One shows a non-empty message as a toast
 * on the fragment's activity. The other converts a slider level into a stream volume and pushes it
 * to the fragment's audio helper, seek bar and thumb. The untyped payload and listener fields hold
 * different types per mode, and invoke casts them back to match.
 */
package app.booster.actions

import androidx.fragment.app.FragmentActivity
import app.audio.VolumeController2
import app.ui.util.AppUtils
import com.bumptech.glide.c_2
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ProgressUpdater : () -> Unit {
    val mode: Int
    val payload: Any
    val owner: BoosterFragment
    val listener: Serializable

    // Shows the message as a toast
    constructor(message: String, fragment: BoosterFragment, ref: Ref.BooleanRef) {
        this.mode = 0
        this.payload = message
        this.owner = fragment
        this.listener = ref
    }

    // Applies the level to the volume and the controls
    constructor(fragment: BoosterFragment, context: FragmentActivity, level: ThemeType) {
        this.mode = 1
        this.owner = fragment
        this.payload = context
        this.listener = level
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val text = payload as String
                // An empty message shows nothing, and so does a fragment that is no longer
                // attached to an activity.
                if (text.length != 0) {
                    owner.activity?.let { act ->
                        AppUtils.showToastWithDefaults(act, text, (listener as Ref.BooleanRef).element, 12)
                    }
                }
            }
            else -> {
                val message_1 = payload as FragmentActivity
                val controller = VolumeController2.getStreamVolume(message_1.applicationContext)
                val level = (listener as ThemeType).level
                // The converted volume, not the raw level, is what goes into currentLevel and to
                // the audio helper. The seek bar keeps the raw level.
                val volume = controller.toStreamVolume(level)
                val h = owner
                h.currentLevel = volume
                // audioHelper and volumeSeekBar must be set before this runs; a null one throws
                // UninitializedPropertyAccessException.
                val h_ref = h.audioHelper ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
                h_ref.setVolume(volume)
                h.volumeSeekBar?.progress = level.toInt()
                // The thumb shows only the part above 100: level 130 gives 30, and level 80 gives
                // 0.
                h.volumeThumb?.setProgress(if (level > 100f) level - 100f else 0f)

                c_2.i("", "")
                val seekBar = h.volumeSeekBar ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
                seekBar.progress
                c_2.i("", "")
                c_2.i("", "")
                val current = h.currentLevel
                // A zero volume is not remembered, so lastLevel and seekProgress keep the last
                // non-zero setting for a later restore.
                if (current != 0) {
                    h.lastLevel = current
                    val h_seek = h.volumeSeekBar ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
                    h.seekProgress = h_seek.progress
                }
            }
        }
    }
}
