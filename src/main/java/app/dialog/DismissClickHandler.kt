/*
 * Click callback that dismisses its SettingsDialog, whichever view is clicked.
 */
package app.dialog

import android.view.View

class DismissClickHandler(
    val dialog: SettingsDialog
) : Function1<View, Unit> {

    override fun invoke(v: View) {
        dialog.dismiss()
    }
}
