package app.common

import android.content.Context
import android.util.TypedValue
import app.language.AppLanguage
import java.util.Locale

/** Locale ↔ app language, and theme attribute look-ups. */
object Base {
    @JvmStatic
    fun toLocale(language: AppLanguage): Locale = Locale.forLanguageTag(language.code)

    /** The app language of a locale; English when the app doesn't offer it. */
    @JvmStatic
    fun fromLocale(locale: Locale): AppLanguage =
        AppLanguage.entries.firstOrNull { it.code == locale.language } ?: AppLanguage.ENGLISH

    @JvmStatic
    fun resolveAttribute(context: Context, attr: Int): TypedValue? {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value else null
    }

    /** The string value of a theme attribute, or [defaultValue]. */
    @JvmStatic
    fun getThemeValue(context: Context, attr: Int, defaultValue: String?): String? =
        resolveAttribute(context, attr)?.string?.toString() ?: defaultValue
}
