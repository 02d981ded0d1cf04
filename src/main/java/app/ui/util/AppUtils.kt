/*
 * Collects static helpers in a companion object: a themed toast placed near the top of the screen,
 * the text rule for that toast's message, a country-code lookup with several fallbacks, ad revenue
 * totals that are logged to Firebase Analytics once they pass a threshold, and small window and
 * range helpers. showCustomToast calls setEllipsizedText for its message and keeps the shown toast
 * in lastToast so the next call can cancel it. trackAdRevenue shares a cached editor and a cached
 * flag with the PrefsAd companion across calls. No companion code calls the abstract members
 * declared at the end.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.google.firebase.analytics.FirebaseAnalytics

import app.theme.picker.listeners.PickerCallback
import app.theme.picker.ThemePickerDialog as PickerSheet
import app.audio.DismissListener
import functions.ClickCallback
import kotlin.types.SynchronizedLazy
import app.executors.CompatUtils.Companion as PrefsAd
import androidx.core.os.ConfigurationCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import lanrilor.soundspeaker.louder.R
import strings.StringUtils
import text.StringUtils2

import java.util.Locale

abstract class AppUtils {
    companion object {
        /**
         * The toast most recently shown by showCustomToast. Each call cancels it first, so this
         * helper keeps at most one toast on screen. It stays null if a call throws after clearing
         * it.
         */
        var lastToast: Toast? = null

        /** The indices from [start] up to, not including, [end]. */
        @JvmStatic
        fun rangeUntil(start: Int, end: Int): IntRange = start until end

        /** The app's toast with the default look (as most callers name it). */
        @JvmStatic
        fun showToastWithDefaults(context: Context, message: String, isDarkTheme: Boolean, duration: Int) =
            showCustomToast(context, message, isDarkTheme, duration)

        /**
         * Builds the toast from a custom layout after cancelling any earlier one. Each view that
         * is found gets its selected state set to isDarkTheme, so the layout's selectors can pick
         * the dark or light look. Views missing from the layout are skipped. Any exception is
         * printed and swallowed, so a failed call shows nothing. The default duration of 1 matches
         * Toast.LENGTH_LONG.
         */
        fun showCustomToast(
            context: Context, message: String, isDarkTheme: Boolean = true, duration: Int = 1, showLogo: Boolean = false
        ) {
            try {
                lastToast?.cancel()
                lastToast = null
                val inflater = LayoutInflater.from(context)
                val layout = inflater.inflate(R.layout.custom_taichi_toast_view, null)
                val bg = layout.findViewById<View>(R.id.background)
                val ivLogo = layout.findViewById<AppCompatImageView>(R.id.iv_logo)
                val tvMessage = layout.findViewById<AppCompatTextView>(R.id.toast_message)
                bg?.isSelected = isDarkTheme
                if (ivLogo != null) {
                    ivLogo.visibility = if (showLogo) View.VISIBLE else View.GONE
                    ivLogo.isSelected = isDarkTheme
                }
                if (tvMessage != null) {
                    setEllipsizedText(tvMessage, message)
                    tvMessage.isSelected = isDarkTheme
                }
                val density = context.resources.displayMetrics
                val statusBarEffectiveHeight = app.util.AppUtils.getStatusBarHeight(context)
                // Gravity is centred, so this y offset moves the toast up from the screen centre
                // to the status bar height plus a fixed drop. Example: screen height 2000 px,
                // status bar 60 px and dimen 100 px give 60 - 1000 + 100 = -840, which puts the
                // toast's centre 840 px above the middle.
                val verticalOffset =
                    (statusBarEffectiveHeight - (density.heightPixels / 2)) + (context.resources.getDimensionPixelOffset(
                        R.dimen.toast_gravity_drop_down_dp
                    ))
                val toast = Toast(context)
                toast.view = layout
                toast.duration = duration
                toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, verticalOffset)
                toast.show()
                lastToast = toast
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }

        /**
         * Sets the message either unchanged or after passing it through StringUtils2.replaceText.
         * Text is set unchanged when it ends with neither of the two endings from c_2.i, or when
         * it fits maxWidth. Otherwise the text without the matching ending is measured. If even
         * that is too wide, the full text is kept; if it fits, the replaced text is used.
         */
        fun setEllipsizedText(textView: AppCompatTextView, fullText: String) {
            val prefix1 = com.bumptech.glide.c_2.i("", "")
            if (!fullText.endsWith(prefix1) && !fullText.endsWith(com.bumptech.glide.c_2.i("", ""))) {
                textView.text = fullText
                return
            }
            val paint = textView.paint
            // measureText gives the width in pixels of the text drawn as one line, with no
            // wrapping.
            val textWidth = paint.measureText(fullText)
            if (textWidth <= textView.maxWidth) {
                textView.text = fullText
                return
            }
            // These branches test the endings in the same order as the guard above, so only the
            // first ending that matches is handled.
            if (fullText.endsWith(com.bumptech.glide.c_2.i("", ""))) {
                val suffix = StringUtils.removeEnding(fullText, com.bumptech.glide.c_2.i("", ""))
                val suffixWidth = paint.measureText(suffix)
                if (suffixWidth > textView.maxWidth) {
                    textView.text = fullText
                } else {
                    textView.text = StringUtils2.replaceText(
                        fullText, com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "")
                    )
                }
            } else if (fullText.endsWith(com.bumptech.glide.c_2.i("", ""))) {
                val suffix = StringUtils.removeEnding(fullText, com.bumptech.glide.c_2.i("", ""))
                val suffixWidth = paint.measureText(suffix)
                if (suffixWidth > textView.maxWidth) {
                    textView.text = fullText
                } else {
                    textView.text = StringUtils2.replaceText(
                        fullText, com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "")
                    )
                }
            }
        }

        /**
         * Returns what p_2.x gives for key, and falls back to defaultValue when that is empty.
         */
        fun getStringPref(context: Context, key: String, defaultValue: String): String {
            val value = android.support.v4.media.session.p_2.x(key, defaultValue)
            return if (value.isEmpty()) defaultValue else value
        }

        /**
         * Resolves a country code by trying sources in order until one is non-empty: the value
         * p_2.x gives for "ad_country_code", the SIM country ISO from TelephonyManager, the first
         * locale of the system configuration, and then Locale.getDefault(). A step that throws is
         * caught and leaves the code empty, so the next source is tried. The result is "" if every
         * source is empty. Example: an empty p_2.x value and a SIM ISO of "us" return "US".
         */
        fun getCountryCode(context: Context): String {
            var countryCode = ""
            val cachedCode = android.support.v4.media.session.p_2.x(
                "ad_country_code", ""
            )
            if (!TextUtils.isEmpty(cachedCode)) {
                countryCode = cachedCode
            }
            if (TextUtils.isEmpty(countryCode)) {
                try {
                    // getSystemService can return null, and the safe call turns that into an empty
                    // code.
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    countryCode = telephonyManager?.let {
                        it.simCountryIso
                    } ?: ""
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    countryCode = ""
                }
                if (TextUtils.isEmpty(countryCode)) {
                    try {
                        // Resources.getSystem() reads the device-wide configuration, not the app's
                        // own resources.
                        val lm = ConfigurationCompat.getLocales(
                            Resources.getSystem().configuration
                        )
                        val size = lm.size()
                        if (size > 0) {
                            val locale = lm.get(0)
                            countryCode = locale?.country ?: ""
                            if (TextUtils.isEmpty(countryCode)) {
                                countryCode = ""
                            }
                        } else {
                            countryCode = ""
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        countryCode = ""
                    }
                    if (TextUtils.isEmpty(countryCode)) {
                        val defaultLocale = Locale.getDefault()
                        countryCode = defaultLocale?.country ?: ""
                        if (TextUtils.isEmpty(countryCode)) {
                            countryCode = ""
                        }
                    }
                }
            }
            // Upper-casing follows Locale.getDefault().
            return if (!TextUtils.isEmpty(countryCode)) countryCode.uppercase(Locale.getDefault()) else ""
        }

        /**
         * Creates the picker dialog with the given arguments, shows it at once and returns the
         * same instance so the caller can keep or dismiss it.
         */
        fun showBottomSheet(
            act: Activity,
            params: ArrayList<*>?,
            callback: PickerCallback?,
            dismissListener: DismissListener
        ): PickerSheet {
            val sheetController = PickerSheet(act, params, callback, dismissListener)
            return sheetController.apply { show() }
        }

        /**
         * Adds the event's "value" to two running Float totals, stored under "taichiTroasCachePro"
         * and "taichiTroasCache". Once a total reaches 0.01 it is logged in USD and reset to 0.
         * Below that it is saved and carried to the next call. The Pro total is logged only while
         * the taichi_pro_enable flag is true; otherwise it keeps growing. Example: a stored 0.004
         * plus a value of 0.007 gives 0.011, which is logged and reset; a value of 0.003 instead
         * stores 0.007.
         */
        fun trackAdRevenue(context: Context, params: Bundle) {
            // A missing "value" reads as 0.0, which leaves both totals unchanged.
            val revenueTemp2 = params.getDouble("value").toFloat()
            var tempRevenue = PrefsAd.getPrefs(context).getFloat("taichiTroasCachePro", 0f) + revenueTemp2
            val cachedTaichiProEnable = PrefsAd.flagValue
            // The flag is read from preferences only while PrefsAd.flagValue is null and is then
            // kept there, so later changes to the stored preference are not seen while that field
            // stays set.
            val taichiProEnable: Boolean = if (cachedTaichiProEnable != null) {
                cachedTaichiProEnable
            } else {
                val enabled = PrefsAd.getPrefs(context).getBoolean("taichi_pro_enable", false)
                PrefsAd.flagValue = enabled
                enabled
            }
            val revenueDouble = tempRevenue.toDouble()
            // Because the comparison is negated, a NaN total also goes to the store branch rather
            // than being logged.
            if (!taichiProEnable || !(revenueDouble >= 0.01)) {
                // Reuses the one editor cached in PrefsAd.prefsEditor, creating and caching it on
                // first use. apply() writes asynchronously.
                val editor = PrefsAd.prefsEditor ?: PrefsAd.getPrefs(context).edit().apply { PrefsAd.prefsEditor = this }

                editor.putFloat("taichiTroasCachePro", tempRevenue).apply()
            } else {
                val editor = PrefsAd.prefsEditor ?: PrefsAd.getPrefs(context).edit().apply { PrefsAd.prefsEditor = this }

                editor.putFloat("taichiTroasCachePro", 0f).apply()
                val bundle = Bundle()
                bundle.putDouble("value", revenueDouble)
                bundle.putString("currency", "USD")
                FirebaseAnalytics.getInstance(context).logEvent("Total_Ads_Revenue_001_Pro", bundle)
                bundle.toString()
            }
            val revenueTemp2Normal = params.getDouble("value").toFloat()
            // The normal total is worked out apart from the Pro branch, reading the value from
            // params again.
            tempRevenue = PrefsAd.getPrefs(context).getFloat("taichiTroasCache", 0f) + revenueTemp2Normal
            val revenueDoubleNormal = tempRevenue.toDouble()
            // Returning here keeps the sub-threshold total without logging it.
            if (!(revenueDoubleNormal >= 0.01)) {
                val editor = PrefsAd.prefsEditor ?: PrefsAd.getPrefs(context).edit().apply { PrefsAd.prefsEditor = this }

                editor.putFloat("taichiTroasCache", tempRevenue).apply()
                return
            }
            val bundleNormal = Bundle()
            bundleNormal.putDouble("value", revenueDoubleNormal)
            bundleNormal.putString("currency", "USD")
            FirebaseAnalytics.getInstance(context).logEvent("Total_Ads_Revenue_001", bundleNormal)
            bundleNormal.toString()
            val editor = PrefsAd.prefsEditor ?: PrefsAd.getPrefs(context).edit().apply { PrefsAd.prefsEditor = this }

            editor.putFloat("taichiTroasCache", 0f).apply()
        }

        /**
         * Wraps lambda in a SynchronizedLazy typed by the caller's T.
         */
        fun <T> newLazyInitializer(lambda: ClickCallback): SynchronizedLazy<T> = SynchronizedLazy(lambda)

        /**
         * Hides the status, navigation and caption bars through the insets controller of the
         * window's decor view. A null window is ignored.
         */
        fun configureWindowInsets(window: Window?) {
            if (window == null) return
            val decorView = window.decorView
            val controller = WindowCompat.getInsetsController(window, decorView)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            // 2: hidden bars reappear transiently on swipe
            controller.systemBarsBehavior = 2
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
        }

        /**
         * Clamps value into the inclusive range minimum..maximum and throws when the range is
         * empty. Example: with 0..10, 15 gives 10 and -3 gives 0, while minimum 10 with maximum 0
         * throws.
         */
        fun coerceLongInRange(value: Long, minimum: Long, maximum: Long): Long = if (minimum > maximum) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
        } else {
            when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }
        var initialized: Boolean = false

    }

    /**
     * Subclasses implement these abstract members, and the companion helpers above need no
     * instance to run.
     */
    abstract fun setLightStatusBars(booleanState: Boolean)
    abstract fun setLightNavigationBars(booleanState: Boolean)
    abstract fun hideSystemBars()
    abstract fun setSystemBarsBehavior(behaviorState: Int)
    abstract fun isSystemBarsVisible(): Boolean
    abstract fun setSystemBarsVisibility(visibilityState: Int)
    abstract fun setFont(typeface: Typeface?, isItalic: Boolean)
}
