/*
 * Dismisses the host ConfirmDialog's dialog when clicked. Mode 0 stops there, while any other mode
 * then runs host.onConfirm, which must be a DispatchInvoker or the cast throws.
 */
package app.mellabex.ui

import android.view.View
import app.setting.callbacks.DispatchInvoker
import android.app.Dialog as AppDialog
import app.dialogs.ConfirmDialog

class DismissClickListener(private val host: ConfirmDialog, private val mode: Int) :
    (View) -> Unit, View.OnClickListener {
    override fun onClick(v: View) = invoke(v)

    override fun invoke(v: View) {
        when (this.mode) {
            0 -> {
                (host.dialog as AppDialog?)?.dismiss()
                return
            }

            else -> (host.dialog as AppDialog?)?.dismiss()
        }
        (host.onConfirm as DispatchInvoker).invoke()
    }
}
