package app.booster.actions

import androidx.fragment.app.FragmentActivity
import app.audio.DialogManager
import app.dialog.BaseDialog
import app.dialog2.PromptDialog
import app.prompts.PromptFactory

class DialogResultHandler(val fragment: FragmentActivity, val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val result = p1 as Boolean
        when (mode) {
            0 -> {
                if (result) {
                    DialogManager.showDialog(fragment, PromptFactory.create(fragment, DialogManager.sentinel))
                }
            }
            else -> {
                val notif: BaseDialog = PromptDialog(fragment, DialogManager.sentinel)
                notif.setup()
                DialogManager.showDialog(fragment, notif)
            }
        }
    }
}
