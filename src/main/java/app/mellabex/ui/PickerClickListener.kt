package app.mellabex.ui

import android.view.View

/** Buttons of the colour picker dialog: 0 select (hands the colour on), 1 cancel. */
class PickerClickListener(val dialog: ColorPickerDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> dialog.listener.onColorSelected(String.format("#%08X", dialog.selectedColor))
            else -> dialog.dismiss()
        }
    }
}
