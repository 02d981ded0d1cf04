package language

import android.content.Context
import app.language.AppLanguage

/** The app language as the settings screen reads it (app.util2.AppUtils keeps it). */
object LanguageUtils {
    @JvmStatic
    fun hasLanguageSet(context: Context): Boolean = app.util2.AppUtils.hasLanguageSet(context)

    @JvmStatic
    fun getLanguage(context: Context): AppLanguage = app.util2.AppUtils.getLanguage(context)
}
