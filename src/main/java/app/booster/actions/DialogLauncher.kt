/*
 * Callback that takes a Boolean and, only when it is true, shows a dialog through DialogManager.
 * Mode 0 shows a set-up ChoiceDialog wired to VolumeStepAction mode 1 and the shared sentinel. Any
 * other mode shows an ActionDialog wired to VolumeStepAction mode 0, with the sentinel as its
 * dismiss listener.
 */
package app.booster.actions

import androidx.fragment.app.FragmentActivity
import app.audio.DialogManager
import app.dialogs.ActionDialog
import app.dialogs.ChoiceDialog

class DialogLauncher(val mode: Int, val fragment: FragmentActivity, val owner: BoosterFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // An argument that is not a Boolean makes this cast throw ClassCastException before any
        // mode is checked.
        val booleanValue = p1 as Boolean
        when (mode) {
            0 -> {
                if (booleanValue) {
                    DialogManager.showDialog(
                        fragment,
                        ChoiceDialog(
                            fragment,
                            VolumeStepAction(1, fragment, owner),
                            DialogManager.sentinel
                        ).apply { setup() }
                    )
                }
            }
            else -> {
                if (booleanValue) {
                    DialogManager.showDialog(
                        fragment,
                        ActionDialog(
                            fragment,
                            VolumeStepAction(0, fragment, owner)
                        ).apply {
                            setup()
                            setOnDismissListener(DialogManager.sentinel)
                        }
                    )
                }
            }
        }
    }
}
