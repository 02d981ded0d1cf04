package app.theme.picker

import android.content.DialogInterface
import android.app.Dialog as BaseDialog
import kotlin.jvm.internal.Ref
import popup.ChoiceDialog
import app.dialog2.ConsentFragment
import popup.NoticeDialog
import popup.PromptDialog
import app.theme.picker.SettingsDialogFragment

/** Kind 1 of DismissHandler, which nothing creates: its dialog type has no confirm callback; it stays out of the build. */
class DismissHandlerUnused(val owner: BaseDialog, val flag: Ref.BooleanRef, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        when (kind) {
            1 -> {
                val dialog = owner as SettingsDialog
                dialog.dismissListener.onDismiss(dialog)
                if (flag.element) dialog.onConfirm.invoke()
            }
        }
    }
}
