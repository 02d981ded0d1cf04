package app.theme.picker

import android.app.Dialog
import android.content.DialogInterface

/** Cancel (back key / outside tap) of a rating dialog ([kind] 1 prompt, 2 stars): the dialog closes, its dismiss listener goes on. */
class CancelListener(val dialog: Dialog, val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        if (dialog.isShowing) dialog.dismiss()
    }
}
