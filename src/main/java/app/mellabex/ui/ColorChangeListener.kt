package app.mellabex.ui

import android.content.res.ColorStateList
import androidx.core.widget.ImageViewCompat
import lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.ColorPickerView

/** Shows the colour under the picker in the dialog's preview and keeps it as hex. */
class ColorChangeListener(val dialog: ColorPickerDialog) : ColorPickerView.ColorListener {
    override fun onColorSelected(color: Int, fromUser: Boolean) {
        dialog.selectedColor = color
        dialog.preview?.let { ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(color)) }
    }
}
