/*
 * Application-wide static helpers for language, analytics, dialogs, files and rounding. The
 * language choice is stored as an enum name in PreferenceStore and cached in the companion's
 * language field. getLanguage resolves it in this order: the cache, then the stored name, then the
 * system locale. setLanguage and saveLanguage write the choice, and getThemeContext applies it to
 * a context's resources. Analytics calls go through logEvent, which reads an on/off level once and
 * trims keys and values before handing them to Firebase.
 */
package app.util2

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.bumptech.glide.c_2
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.AnalyticsTracker
import app.audio.VolumeController
import app.base.activity.StartupActivityBase
import app.common.Base
import app.dialog.CancelListener
import app.dialog.ErrorReportListener
import app.language.AppLanguage
import app.permissions.PreferenceStore
import androidx.appcompat.app.AlertDialog
import lanrilor.soundspeaker.louder.splash.lan.LanActivity
import lanrilor.soundspeaker.louder.widget.WakeActivity
import lanrilor.soundspeaker.louder.widget.WakeReceiver
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.io.StringWriter
import java.util.Locale
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.math.roundToInt

/**
 * Being abstract, it is not instantiated directly; every helper sits in the companion and is
 * called statically.
 */
abstract class AppUtils {

    companion object {
        /**
         * -1 means not read yet. logEvent fills it once from the enable_analytics value via p_2.s
         * (default 1), and only the value 1 lets events through.
         */
        var logLevel = -1

        /** The new-version dialog, as StartupActivityBase names it. */
        @JvmStatic
        fun showErrorDialog(activity: StartupActivityBase, url: String?, title: String?, content: String?, version: Int) =
            showErrorAlert(activity, url, title, content, version)

        /**
         * Keeps at most the first 40 characters and leaves null as null, so a 55-character key
         * becomes its first 40 and a 10-character key is unchanged.
         */
        fun String?.truncateKey() = this?.let {
            it.substring(0, minOf(it.length, 40))
        }

        /** The app's mode: its language. */
        @JvmStatic
        fun getMode(context: Context): AppLanguage = getLanguage(context)

        /**
         * In-memory copy of the chosen language; null means not yet loaded or following the system
         * locale.
         */
        var language: AppLanguage? = null

        /** Whether the user picked a language (otherwise the app follows the system). */
        @JvmStatic
        fun hasLanguageSet(context: Context): Boolean =
            PreferenceStore.getInstance(context).getString(c_2.i("", ""), "").isNotEmpty()

        /**
         * Stores the language tapped in the language list (null [code]: follow the system).
         * Returns the language now in use, or null when nothing changed.
         */
        @JvmStatic
        fun setLanguage(activity: LanActivity, code: String?): AppLanguage? {
            val chosen = AppLanguage.fromCode(code)
            // A code that maps to no language means "follow the system"; if no choice is stored
            // there is nothing to undo, so the result is null.
            if (chosen == null) {
                if (!hasLanguageSet(activity)) return null
                language = null
                // Writing an empty string makes hasLanguageSet false, so getLanguage falls back to
                // the system locale.
                PreferenceStore.getInstance(activity).preferences.edit().putString(c_2.i("", ""), "").commit()
                return getLanguage(activity)
            }
            // Choosing the language already stored changes nothing and yields null.
            if (hasLanguageSet(activity) && getLanguage(activity) == chosen) return null
            saveLanguage(activity, chosen)
            return chosen
        }

        /** Whether the layout runs right to left. */
        @JvmStatic
        fun isRtlLayout(context: Context): Boolean =
            context.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL

        /**
         * Reads the whole file as UTF-8 text and returns it; use closes the reader even when a
         * read throws, and the IOException still propagates.
         */
        @Throws(IOException::class)
        fun updateTimestamp(path: File?): String {
            return InputStreamReader(FileInputStream(path), Charsets.UTF_8).use {
                val stringWriter = StringWriter()
                val buffer = CharArray(DEFAULT_BUFFER_SIZE)
                var n = 0
                // read returns -1 at end of input, which ends the loop; each pass copies exactly
                // the n characters just read.
                while (it.read(buffer).also { read -> n = read } >= 0) {
                    stringWriter.write(buffer, 0, n)
                }
                stringWriter.toString()
            }
        }

        /**
         * NaN throws IllegalArgumentException; values beyond the Int range clamp, so 3e10 gives
         * Int.MAX_VALUE. Ties round toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
         */
        fun roundDouble(k: Double): Int {
            require(!k.isNaN()) { "Cannot round NaN value." }
            return when {
                k > Int.MAX_VALUE -> Int.MAX_VALUE
                k < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> k.roundToInt()
            }
        }

        /**
         * NaN throws IllegalArgumentException; otherwise 1.5f gives 2.
         */
        fun roundFloat(value: Float): Int {
            require(!value.isNaN()) { "Cannot round NaN value." }
            return value.roundToInt()
        }

        /**
         * Locks on the companion, so concurrent calls run one at a time, including the lazy load
         * of logLevel.
         */
        @Synchronized
        fun logEvent(
            context: Context?,
            str: String?,
            bundle: Bundle?,
            i: Boolean
        ) {
            if (context == null) return

            if (logLevel == -1) {
                logLevel =
                    p_2.s(
                        context,
                        null,
                        "enable_analytics",
                        1
                    )
            }
            // Any level other than 1, including a failed read, drops the event silently.
            if (logLevel != 1) return

            try {
                val params = Bundle()
                // Only String, Int, Long, Float, Double and Boolean values are copied, and any
                // other type is skipped. Keys are cut to 40 characters and strings to 100, so a
                // 150-character value keeps its first 100.
                bundle?.keySet()?.forEach { key ->
                    when (val value = bundle.get(key)) {
                        is String -> params.putString(key.truncateKey(), value.substring(0, minOf(value.length, 100)))
                        is Int -> params.putInt(key.truncateKey(), value)
                        is Long -> params.putLong(key.truncateKey(), value)
                        is Float -> params.putFloat(key.truncateKey(), value)
                        is Double -> params.putDouble(key.truncateKey(), value)
                        is Boolean -> params.putBoolean(key.truncateKey(), value)
                    }
                }

                // The event name is cut to 40 characters as well.
                FirebaseAnalytics.getInstance(context).logEvent(str.truncateKey(), params)

                // At most once every ten minutes
                if (i && (c_2.g == -1L || System.currentTimeMillis() - c_2.g >= 600_000) && c_2.c0(
                        context,
                        ""
                    )
                ) {
                    // The timestamp moves only when i is true, c_2.g is unset or at least 600000
                    // ms old, and c_2.c0 returns true.
                    c_2.g = System.currentTimeMillis()
                }
            } catch (e: Throwable) {
                // Every Throwable is caught, so an analytics failure never reaches the caller.
                e.printStackTrace()
            }
        }

        fun showErrorAlert(
            activity: StartupActivityBase,
            str: String?,
            str2: String?,
            str3: String?,
            i: Int
        ): Unit {
            try {
                val builder = AlertDialog.Builder(activity, 2131886084)
                val context = builder.context
                // A null or empty title falls back to the title from resources.
                if (TextUtils.isEmpty(str2)) {
                    builder.setTitle(context.getText(2131820579))
                } else {
                    builder.setTitle(str2)
                }
                builder.setMessage(str3)
                // The positive button passes the version number and URL on to ErrorReportListener.
                val reportListener = ErrorReportListener(activity, i, str)
                builder.setPositiveButton(context.getText(2131820580), reportListener)
                val cancelListener = CancelListener(activity)
                builder.setNegativeButton(context.getText(2131820576), cancelListener)
                builder.create().apply {
                    // Touches outside do not dismiss the dialog, but the back key can still cancel
                    // it.
                    setCanceledOnTouchOutside(false)
                    show()
                }
            } catch (e: Exception) {
                // If building or showing the dialog fails, the exception goes to reportThrowable,
                // which prints it and may record it in Crashlytics.
                CalendarHelper.getFallbackInstance()
                CalendarHelper.reportThrowable(e)
            }
        }

        fun getThemeContext(context: Context): Context {
            return try {
                val appLanguage = getLanguage(context)
                // The resources' own Configuration is changed in place and pushed through
                // updateConfiguration, so the passed context's resources switch locale too; a new
                // context for that configuration is returned.
                context.resources.configuration.let { config ->
                    config.setLocale(Base.toLocale(appLanguage))
                    context.resources.updateConfiguration(config, null)
                    context.createConfigurationContext(config)
                }
            } catch (e: Exception) {
                // On any failure the original context is returned unchanged.
                context.also { e.printStackTrace() }
            }
        }

        fun saveLanguage(baseActivity: LanActivity, newLanguage: AppLanguage) {
            try {
                // The cache is set before the commit, so getLanguage sees the new value even if
                // the write then fails.
                language = newLanguage
                PreferenceStore.getInstance(baseActivity).preferences.edit().apply {
                    putString(c_2.i("", ""), newLanguage.name)
                    commit()
                }
                // The returned context is not used; the call is made for its effect on the
                // activity's resources.
                getThemeContext(baseActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getLanguage(context: Context): AppLanguage {

            if (language == null) {
                val string =
                    PreferenceStore.getInstance(context)
                        .getString(c_2.i("", ""), "")
                if (string.isNotEmpty()) {
                    try {
                        // A stored name that matches no enum constant throws; the handler logs it
                        // via p_2.E, overwrites the stored value and falls back to AppLanguage.b.
                        language = AppLanguage.valueOf(string)
                    } catch (e: Exception) {
                        p_2.E(c_2.i("", ""), e)
                        PreferenceStore.getInstance(context).preferences.edit().let {
                            it.putString(c_2.i("", ""), c_2.i("", ""))
                                .commit()
                        }
                        language = AppLanguage.b
                    }
                }
            }
            // The system-locale result is not cached, so it follows locale changes until a choice
            // is stored.
            return language ?: Locale.getDefault().let { locale ->
                Base.fromLocale(locale)
            }
        }


        fun getPersistedString(i: Int): String {
            val first: String
            val second: String
            if (i == 0) {
                first = ""
                second = ""
            } else {
                first = ""
                second = ""
            }
            return c_2.i(first, second)
        }

        /**
         * Unlike isRtlLayout, which reads the current layout direction, this checks whether the
         * resolved app language is written right to left.
         */
        fun shouldFixTypeface(context: Context): Boolean {
            return TextUtils.getLayoutDirectionFromLocale(
                Base.toLocale(getLanguage(context))
            ) == View.LAYOUT_DIRECTION_RTL
        }

        fun isFirstRun(activity: Activity): Boolean {

            return !PreferenceStore.getInstance(activity).getString(
                c_2.i("", ""),
                ""
            ).isEmpty()
        }

        fun logFirebaseEvent(text: String?): Unit {
            c_2.i("", "")
            c_2.E()
            c_2.i("", "")
            // A null text is sent as an empty string.
            AnalyticsTracker.logEvent(c_2.E(), text ?: "")
        }

        fun logError(
            builder: Int
        ) {
            // -1 means there is nothing to log.
            if (builder == -1) return
            logFirebaseEvent(getPersistedString(builder) + c_2.i("", ""))
        }

    }
}
