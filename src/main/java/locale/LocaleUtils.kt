package locale

import android.content.Context
import app.language.AppLanguage
import java.util.Locale

/** Language / locale conversions (app.util4.AppUtils does the work). */
object LocaleUtils {
    /** A context in the app's chosen language (the notification-access guide wraps its base context with it). */
    @JvmStatic
    fun applyLocale(context: Context): Context = app.util2.AppUtils.getThemeContext(context)

    @JvmStatic
    fun languageToLocale(language: AppLanguage): Locale = app.util4.AppUtils.languageToLocale(language)

    @JvmStatic
    fun localeToLanguage(locale: Locale): AppLanguage = app.util4.AppUtils.localeToLanguage(locale)

    @JvmStatic
    fun isRtl(context: Context): Boolean = app.util2.AppUtils.isRtlLayout(context)

    @JvmStatic
    fun isRtlLayout(context: Context): Boolean = app.util2.AppUtils.isRtlLayout(context)
}
