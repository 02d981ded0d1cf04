package app.theme.picker

import android.graphics.drawable.Drawable

/** An entry of the music-app picker: the app's icon, label and package. */
class ThemeItem {
    @JvmField var icon: Drawable? = null
    @JvmField var label: String? = null
    @JvmField var packageName: String? = null
}
