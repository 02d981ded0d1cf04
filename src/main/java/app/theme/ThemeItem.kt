package app.theme

/** One theme of the picker: its key, preview image and whether it must be unlocked. */
data class ThemeItem(val name: String, val iconRes: Int, val isPremium: Boolean) {
    val isLocked: Boolean get() = isPremium
}
