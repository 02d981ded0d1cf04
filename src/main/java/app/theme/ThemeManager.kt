/*
 * Keeps one shared ThemeManager holding the fixed theme list and the current theme name. The name
 * is read lazily: getThemeName, and getInstance(context) through it, load the name from
 * AppSettings. AppSettings in turn reads the preference store only while its own copy is null.
 * getThemeIndex gives -1 until a name is loaded, or when the name is not in the list.
 */
package app.theme

import android.content.Context
import app.config.AppSettings
import app.permissions.PreferenceStore

class ThemeManager {

    var cachedName: String? = null
        private set

    var currentTheme: String?
        get() = cachedName
        set(value) { cachedName = value }

    fun getSettings(): ThemeManager = this

    /** Position of the current theme in [themes] (after [getThemeName] or [loadThemeName]). */
    fun getThemeIndex(): Int = themes.indexOfFirst { it.name == cachedName }

    fun getThemeMode(context: Context): String = getThemeName(context)

    /**
     * Array order is the order in which the adapter shows the themes.
     */
    val themes: Array<ThemeItem> = arrayOf(
        ThemeItem(com.bumptech.glide.c_2.i("", ""), 2131165743, false),
        ThemeItem(com.bumptech.glide.c_2.i("", ""), 2131165740, true),
        ThemeItem(com.bumptech.glide.c_2.i("", ""), 2131165741, true),
        ThemeItem(com.bumptech.glide.c_2.i("", ""), 2131165742, true),
        ThemeItem(com.bumptech.glide.c_2.i("", ""), 2131165744, false),
    )

    fun getThemeName(context: Context): String {

        if (cachedName == null) {
            loadThemeName(context)
        }

        // Non-null here, because loadThemeName sets cachedName or throws.
        return cachedName!!
    }

    // Reads the stored theme name once and caches it in the app settings
    fun loadThemeName(context: Context) {
        val settings = AppSettings.getInstance(context)
        // The stored value, or the default when there is none, is kept on AppSettings so later
        // loads skip the preference read.
        if (settings.themeName == null) {
            val store = PreferenceStore.getInstance(settings.context)
            getInstance()
            val defaultName = com.bumptech.glide.c_2.i("", "")
            settings.themeName = store.getString(AppSettings.KEY_THEME, defaultName)
        }
        cachedName = settings.themeName!!
    }

    companion object {
        val loader: ThemeManager get() = getInstance()

        private var instance: ThemeManager? = null

        fun getInstance(context: Context): ThemeManager =
            getInstance().also { it.getThemeName(context) }

        fun getInstance(): ThemeManager {
            val current = instance
            if (current != null) {
                return current
            }
            // Created on the first call and reused after that.
            val created = ThemeManager()
            instance = created
            return created
        }
    }
}
