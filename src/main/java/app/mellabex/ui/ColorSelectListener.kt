package app.mellabex.ui

/** Receives the colour chosen in the picker dialog, as "#AARRGGBB". */
fun interface ColorSelectListener {
    fun onColorSelected(hex: String)
}
