package app.dialog2

import android.view.View

/**
 * Buttons of [VolumeLevelDialog] (the "delete N presets?" confirm): [kind] 0 keeps the presets
 * (runs the dialog's apply listener), 1 confirms (runs its click callback). Both close the dialog.
 */
class VolumeLevelClickHandler(val dialog: VolumeLevelDialog, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
        when (kind) {
            0 -> dialog.applyListener.invoke()
            else -> dialog.callback.onClick(view)
        }
    }
}
