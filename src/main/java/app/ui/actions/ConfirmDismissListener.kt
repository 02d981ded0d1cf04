package app.ui.actions

import android.content.DialogInterface

/** When the privacy hint closes, the confirmed action of the rating prompt runs. */
class ConfirmDismissListener(val onConfirm: () -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        onConfirm.invoke()
    }
}
