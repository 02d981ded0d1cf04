package app.listeners

/** Hears the border type (or style) chosen in the border-light editor. */
interface BorderTypeListener {
    fun onBorderTypeSelected(index: Int, type: String)
}
