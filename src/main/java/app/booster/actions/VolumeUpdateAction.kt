/*
 * Converts a 0 to 100 volume into a stream level, sets and commits it on the audio helper, then
 * compares the level with the value a further commit returns.
 */
package app.booster.actions

import androidx.fragment.app.FragmentActivity
import app.audio.DialogManager
import app.audio.VolumeController2
import com.bumptech.glide.c_2

class VolumeUpdateAction(
    private val activity: FragmentActivity,
    private val volume: Float,
    private val booster: BoosterFragment,
    private val width: Float
) : () -> Unit {

    override fun invoke() {
        val content = VolumeController2.getStreamVolume(activity.applicationContext)

        val level = content.toStreamVolume(volume)

        booster.audioHelper.setLevel(level)

        c_2.i("", "")

        booster.audioHelper.commit()

        c_2.i("", "")

        val current = booster.audioHelper.commit()
        // If they are equal, the booster UI is updated directly. Otherwise a dialog action is
        // queued with the dialog manager, and it can apply the level once confirmed.
        if (level == current) {
            booster.setVolumeLevel(level, volume, width)
        } else {
            val dismissed = DialogManager.dismissed
            DialogManager.enqueue(
                activity,
                5,
                ShowBoosterDialogAction(activity, volume, width, booster, level)
            )
        }
    }
}
