package app.dialog

import android.app.Activity
import android.content.DialogInterface

/** "Later" in the new-version dialog: closes it. */
class CancelListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
