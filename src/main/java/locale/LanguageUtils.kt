package locale

import android.content.Context
import app.language.AppLanguage
import lanrilor.soundspeaker.louder.splash.lan.LanActivity

/** The app language as the language screen reads and writes it (kept by app.util2.AppUtils). */
object LanguageUtils {
    /** The language read last (null: read it again). */
    var cachedLanguage: AppLanguage?
        get() = app.util2.AppUtils.language
        set(value) {
            app.util2.AppUtils.language = value
        }

    @JvmStatic
    fun saveLanguage(activity: LanActivity, language: AppLanguage) = app.util2.AppUtils.saveLanguage(activity, language)

    @JvmStatic
    fun hasLanguageSet(context: Context): Boolean = app.util2.AppUtils.hasLanguageSet(context)

    @JvmStatic
    fun getLanguage(context: Context): AppLanguage = app.util2.AppUtils.getLanguage(context)

    @JvmStatic
    fun isRtlLayout(context: Context): Boolean = app.util2.AppUtils.isRtlLayout(context)
}
