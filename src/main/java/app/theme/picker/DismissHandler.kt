/*
 * Runs when one of several dialogs is dismissed and reports whether its button was pressed, using
 * a BooleanRef that the dialog shares with its ClickHandler. For kinds 0, 3, 4 and 5, the dialog's
 * dismissListener runs first, and onConfirm runs only when the flag is true. For ConsentFragment
 * and the fallback ChoiceDialog, the flag goes to onResult whatever its value.
 */
package app.theme.picker

import android.content.DialogInterface
import android.app.Dialog as BaseDialog
import kotlin.jvm.internal.Ref
import popup.ChoiceDialog
import app.dialog2.ConsentFragment
import popup.NoticeDialog
import popup.PromptDialog
import app.theme.picker.SettingsDialogFragment

class DismissHandler(
    val owner: BaseDialog,
    val flag: Ref.BooleanRef,
    val kind: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        when (kind) {
            0 -> {
                val dialog = owner as InfoDialog
                dialog.dismissListener.onDismiss(dialog)
                if (flag.element) dialog.onConfirm.invoke()
            }
            2 -> {
                val dialog = owner as ConsentFragment
                // ConsentFragment reports its result before its dismissListener runs, and it
                // passes on the DialogInterface given here rather than the dialog itself.
                dialog.onResult.invoke(flag.element)
                dialog.dismissListener.onDismiss(di)
            }
            3 -> {
                val dialog = owner as SettingsDialogFragment
                dialog.dismissListener.onDismiss(dialog)
                if (flag.element) dialog.onConfirm.invoke()
            }
            4 -> {
                val dialog = owner as PromptDialog
                dialog.dismissListener.onDismiss(dialog)
                if (flag.element) dialog.onConfirm.invoke()
            }
            5 -> {
                val dialog = owner as NoticeDialog
                dialog.dismissListener.onDismiss(dialog)
                if (flag.element) dialog.onConfirm.invoke()
            }
            else -> {
                val dialog = owner as ChoiceDialog
                dialog.dismissListener.onDismiss(dialog)
                dialog.onResult.invoke(flag.element)
            }
        }
    }
}
