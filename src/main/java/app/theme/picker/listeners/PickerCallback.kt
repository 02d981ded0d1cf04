package app.theme.picker.listeners

import app.theme.picker.ThemeItem

/** Hears the app chosen in the music-app picker sheet. */
interface PickerCallback {
    fun onItemSelected(item: ThemeItem)
}
