/*
 * Bundles stateless companion helpers for pending intents, input-method extras, hash mixing, error
 * flattening, theme colors and reflective emoji data, beside abstract members left to subclasses.
 * The helpers share no state. The only call between them is hashCode feeding combineHashCodes.
 * Each takes everything it needs as arguments.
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


/** Members of app.util2.AppUtils that nothing of the app calls: library copies (Material, emoji, Guava, OkHttp shapes); they stay out of the build. */
abstract class AppUtilsLibrary {
    companion object {
        /**
         * Targets WakeReceiver by broadcast when VolumeController.isActionAllowed accepts the
         * action, and WakeActivity otherwise. In both cases the action is str, the request code is
         * 0 and the intent is immutable, so repeated calls with the same action and target match
         * the same PendingIntent.
         */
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

        /**
         * Extras are created only when absent, so existing entries survive. The text is stored as
         * a SpannableStringBuilder copy, or as null. i and i2 go under the selection head and end
         * keys.
         */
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

        // Spreads the bits of a hash code
        fun combineHashCodes(i: Int): Int {
            // Multiplies, rotates left by 15 and multiplies again. Int overflow wraps, so every
            // input maps to some Int. Input 0 maps to 0, which is also what hashCode(null)
            // returns.
            return (i * -862048943).rotateLeft(15).times(461845907)
        }

        fun hashCode(obj: Any?) = combineHashCodes(obj?.hashCode() ?: 0)

        /**
         * Always returns three entries: toString, the simple class name, and then the cause and
         * full stack trace in one string.
         */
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

        /**
         * i2 is the lower bound and is tested first, so when the bounds are reversed the lower one
         * wins: clamp(5, 10, 3) gives 10.
         */
        fun clamp(i: Int, i2: Int, i3: Int): Int {
            return if (i < i2) {
                i2
            } else if (i > i3) i3
            else i
        }

        /**
         * An IntArray is widened element by element, and a LongArray comes back as the same
         * instance. Null or any other type gives null.
         */
        fun getLongArray(`object`: Serializable?): LongArray? {
            return when (`object`) {
                is IntArray -> `object`.map { it.toLong()  }.toLongArray()
                is LongArray -> `object`
                else -> null
            }
        }

        /**
         * Searches each direct child's subtree in order and returns the first hit. The group
         * itself is never matched, and a non-ViewGroup gives null.
         */
        fun onButtonClick(i: Int, view: View?): View? {
            if (view !is ViewGroup) return null
            return (0 until view.childCount).firstNotNullOfOrNull { view.getChildAt(it).findViewById<View>(i) }
        }

        /**
         * A nonzero resourceId is passed to F.h_2.getColor; otherwise the value's raw data is
         * returned.
         */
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

        /**
         * Same as getViewColor, except that an attribute that cannot be resolved returns i2.
         */
        fun resolveColor(context: Context, i: Int, i2: Int): Int {

            Base.resolveAttribute(context, i)?.let { typedValue ->
                typedValue.resourceId.takeIf { it != 0 }?.let {
                    return F.h_2.getColor(context, it)
                }
                return typedValue.data
            }
            return i2
        }

        fun getEmojiConsistencySet(): Set<*> {
            // Reached by reflection. A missing class or method, a null result or any Throwable
            // yields an empty set.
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

        fun isDarkBackground(i: Int): Boolean {
            return i != 0 && I.a_2.b(i) > 0.5
        }

        /**
         * The alpha of i2 is scaled by f and rounded, so alpha 200 with f 0.5 gives 100. That
         * value and i2 go to I.a_2.e, and its result goes with i to I.a_2.c.
         */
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
