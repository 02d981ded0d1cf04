package prefs

import android.content.Context
import app.language.AppLanguage

/** The app language as the terms screen reads it (kept by app.util2.AppUtils). */
object LanguageUtils {
    @JvmStatic
    fun getLanguage(context: Context): AppLanguage = app.util2.AppUtils.getLanguage(context)
}
