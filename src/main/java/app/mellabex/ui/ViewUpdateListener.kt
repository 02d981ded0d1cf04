package app.mellabex.ui

/** Hears the choice made in a style or border-type list. */
interface ViewUpdateListener {
    fun onThemeSelected(position: Int, value: String) {}
}
