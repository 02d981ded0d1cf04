/*
 * Callback that does nothing unless confirmed and the activity is still alive. It then builds a
 * value dialog placed at offset plus width, whose action applies the level, shows it, and
 * registers it with the dialog manager.
 */
package app.booster.actions

import androidx.fragment.app.FragmentActivity
import app.audio.DialogManager
import app.dialog2.ValueDialog

class ShowBoosterDialogAction(
    private val activity: FragmentActivity,
    private val offset: Float,
    private val width: Float,
    private val booster: BoosterFragment,
    private val volumeLevel: Int
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            // A finishing or destroyed activity has no usable window for a dialog.
            if (!activity.isFinishing && !activity.isDestroyed) {

                val dialog = ValueDialog(
                    activity,
                    offset + width,
                    ApplyVolumeAction(booster, volumeLevel, offset, width),
                    DialogManager.sentinel
                ).apply { ValueDialog.defaultCode }

                dialog.show()

                DialogManager.showDialog(activity, dialog)
            }
        }
    }
}
