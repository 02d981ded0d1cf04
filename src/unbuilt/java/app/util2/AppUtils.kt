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
import app.core3.d_2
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

abstract class AppUtils {

    companion object {
        var logLevel = -1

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
            if (chosen == null) {
                if (!hasLanguageSet(activity)) return null
                language = null
                PreferenceStore.getInstance(activity).preferences.edit().putString(c_2.i("", ""), "").commit()
                return getLanguage(activity)
            }
            if (hasLanguageSet(activity) && getLanguage(activity) == chosen) return null
            saveLanguage(activity, chosen)
            return chosen
        }

        /** Whether the layout runs right to left. */
        @JvmStatic
        fun isRtlLayout(context: Context): Boolean =
            context.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL

        @Throws(IOException::class)
        fun updateTimestamp(path: File?): String {
            return InputStreamReader(FileInputStream(path), Charsets.UTF_8).use {
                val stringWriter = StringWriter()
                val buffer = CharArray(DEFAULT_BUFFER_SIZE)
                var n = 0
                while (it.read(buffer).also { read -> n = read } >= 0) {
                    stringWriter.write(buffer, 0, n)
                }
                stringWriter.toString()
            }
        }

        fun roundDouble(k: Double): Int {
            require(!k.isNaN()) { "Cannot round NaN value." }
            return when {
                k > Int.MAX_VALUE -> Int.MAX_VALUE
                k < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> k.roundToInt()
            }
        }

        fun roundFloat(value: Float): Int {
            require(!value.isNaN()) { "Cannot round NaN value." }
            return value.roundToInt()
        }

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
            if (logLevel != 1) return

            try {
                val params = Bundle()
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

                FirebaseAnalytics.getInstance(context).logEvent(str.truncateKey(), params)

                // At most once every ten minutes
                if (i && (c_2.g == -1L || System.currentTimeMillis() - c_2.g >= 600_000) && c_2.c0(
                        context,
                        ""
                    )
                ) {
                    c_2.g = System.currentTimeMillis()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        fun updateSurroundingText(
            editorInfo: EditorInfo,
            charSequence: CharSequence?,
            i: Int,
            i2: Int
        ) {
            if (editorInfo.extras == null) editorInfo.extras = Bundle()
            editorInfo.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                charSequence?.let { SpannableStringBuilder(it) }
            )
            editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                i
            )
            editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                i2
            )
        }

        fun showErrorAlert(
            activity: StartupActivityBase,
            str: String?,
            str2: String?,
            str3: String?,
            i: Int
        ): Unit {
            try {
                val builder = E3.d_2(activity, 2131886084)
                val params = builder.b as d_2
                if (TextUtils.isEmpty(str2)) {
                    params.d = params.a.getText(2131820579)
                } else {
                    params.d = str2
                }
                params.f = str3
                val reportListener = ErrorReportListener(activity, i, str)
                val context = params.a
                params.g = context.getText(2131820580)
                params.h = reportListener
                val cancelListener = CancelListener(activity)
                params.i = context.getText(2131820576)
                params.j = cancelListener
                builder.b().apply {
                    setCanceledOnTouchOutside(false)
                    show()
                }
            } catch (e: Exception) {
                CalendarHelper.getFallbackInstance()
                CalendarHelper.reportThrowable(e)
            }
        }

        // Spreads the bits of a hash code
        fun combineHashCodes(i: Int): Int {
            return (i * -862048943).rotateLeft(15).times(461845907)
        }

        fun hashCode(obj: Any?) = combineHashCodes(obj?.hashCode() ?: 0)

        fun String?.truncateKey() = this?.let {
            it.substring(0, minOf(it.length, 40))
        }

        fun getThemeContext(context: Context): Context {
            return try {
                val appLanguage = getLanguage(context)
                context.resources.configuration.let { config ->
                    config.setLocale(Base.toLocale(appLanguage))
                    context.resources.updateConfiguration(config, null)
                    context.createConfigurationContext(config)
                }
            } catch (e: Exception) {
                context.also { e.printStackTrace() }
            }
        }

        fun flattenError(
            e: Throwable
        ): ArrayList<String?> {
            return ArrayList(
                listOf(
                    e.toString(),
                    e.javaClass.simpleName,
                    "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                )
            )
        }

        fun formatHex(bArr: ByteArray): String {
            return StringBuilder(bArr.size * 2).apply {
                for (b in bArr) {
                    append(String.format("", b))
                }
            }.toString()
        }

        fun saveLanguage(baseActivity: LanActivity, newLanguage: AppLanguage) {
            try {
                language = newLanguage
                PreferenceStore.getInstance(baseActivity).preferences.edit().apply {
                    putString(c_2.i("", ""), newLanguage.name)
                    commit()
                }
                getThemeContext(baseActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun clamp(i: Int, i2: Int, i3: Int): Int {
            return if (i < i2) {
                i2
            } else if (i > i3) i3
            else i
        }

        fun getLongArray(`object`: Serializable?): LongArray? {
            return when (`object`) {
                is IntArray -> `object`.map { it.toLong()  }.toLongArray()
                is LongArray -> `object`
                else -> null
            }
        }

        fun onButtonClick(i: Int, view: View?): View? {
            if (view !is ViewGroup) return null
            return (0 until view.childCount).firstNotNullOfOrNull { view.getChildAt(it).findViewById<View>(i) }
        }

        fun getViewColor(i: Int, view: View): Int {
            return view.context.let { context ->
                Base.getThemeValue(view.context, i, view.javaClass.canonicalName)
                    .let { typedValue ->
                        typedValue.resourceId.takeIf { it != 0 }?.let {
                            F.h_2.getColor(context, it)
                        } ?: typedValue.data
                    }
            }
        }

        fun resolveColor(context: Context, i: Int, i2: Int): Int {

            Base.resolveAttribute(context, i)?.let { typedValue ->
                typedValue.resourceId.takeIf { it != 0 }?.let {
                    return F.h_2.getColor(context, it)
                }
                return typedValue.data
            }
            return i2
        }

        fun getLanguage(context: Context): AppLanguage {

            if (language == null) {
                val string =
                    PreferenceStore.getInstance(context)
                        .getString(c_2.i("", ""), "")
                if (string.isNotEmpty()) {
                    try {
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
            return language ?: Locale.getDefault().let { locale ->
                Base.fromLocale(locale)
            }
        }

        fun getEmojiConsistencySet(): Set<*> {
            try {
                val result = Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet")
                    .invoke(null) ?: return emptySet<Any>()
                val set = result as Set<*>
                // Only a set made entirely of code point arrays is used
                for (item in set) {
                    if (item !is IntArray) {
                        return emptySet<Any>()
                    }
                }
                return set
            } catch (th: Throwable) {
                return emptySet<Any>()
            }
        }

        fun buildWakeIntent(context: Context, str: String?): PendingIntent {
            return if (VolumeController.isActionAllowed(context, str)) {
                Intent(context, WakeReceiver::class.java).apply {
                    action = str
                }.let {
                    PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_IMMUTABLE)
                }
            } else {
                Intent(context, WakeActivity::class.java).apply {
                    action = str
                }.let {
                    PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE)
                }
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

        fun isDarkBackground(i: Int): Boolean {
            return i != 0 && I.a_2.b(i) > 0.5
        }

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

        fun calculateNewAlpha(f: Float, i: Int, i2: Int): Int {
            return I.a_2.c(
                I.a_2.e(
                    i2,
                    Math.round(
                        Color.alpha(i2)
                                * f
                    )
                ), i
            )
        }

        fun logFirebaseEvent(text: String?): Unit {
            c_2.i("", "")
            c_2.E()
            c_2.i("", "")
            AnalyticsTracker.logEvent(c_2.E(), text)
        }

        fun logError(
            builder: Int
        ) {
            if (builder == -1) return
            logFirebaseEvent(getPersistedString(builder) + c_2.i("", ""))
        }
    }

    abstract fun A(p0: Boolean)

    abstract fun B(p0: Float)

    abstract fun C(p0: Boolean)

    abstract fun D(p0: X0.h_2, p1: X0.h_2)

    abstract fun E(p0: X0.h_2, p1: Thread)

    abstract fun G()

    abstract fun b(p0: X0.i_2, p1: X0.d_2, p2: X0.d_2): Boolean

    abstract fun c(p0: X0.i_2, p1: Any?, p2: Any?): Boolean

    abstract fun d(p0: X0.i_2, p1: X0.h_2, p2: X0.h_2): Boolean

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun g(p0: String, p1: List<*>): List<*>

    abstract fun l(p0: S3.u_2, p1: Float, p2: Float)

    abstract fun q()

    abstract fun r(): Boolean

    abstract fun v(): Boolean

    abstract fun z(p0: Float)
}
