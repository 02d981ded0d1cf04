package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.theme.ThemeManager
import lanrilor.soundspeaker.louder.R
import java.util.WeakHashMap

/**
 * Theme (skin) helpers: the five app themes by key, the style of the current one, theme attributes resolved to
 * resources, themed text/image/background setters, and the debounced click listener every screen uses.
 * The first argument of the themed members is the asking ThemeProvider (unused).
 */
object AppUtils {
    private const val DEFAULT_THEME = "default"
    private const val FREE_THEME_1 = "free1"
    private const val COST_THEME_1 = "cost1"
    private const val COST_THEME_2 = "cost2"
    private const val COST_THEME_3 = "cost3"
    private const val CLICK_INTERVAL = 500L

    /** The theme each activity was created with. */
    private val appliedThemes = WeakHashMap<Context, String>()

    @JvmStatic fun getDefaultThemeKey(): String = DEFAULT_THEME
    @JvmStatic fun getFreeTheme1Key(): String = FREE_THEME_1
    @JvmStatic fun getCostTheme1Key(): String = COST_THEME_1
    @JvmStatic fun getCostTheme2Key(): String = COST_THEME_2
    @JvmStatic fun getCostTheme3Key(): String = COST_THEME_3

    /** The stored theme key; one that names no theme is the default theme. */
    @JvmStatic
    fun getCurrentThemeName(context: Context): String {
        val name = ThemeManager.getInstance().getThemeName(context)
        return if (name in listOf(FREE_THEME_1, COST_THEME_1, COST_THEME_2, COST_THEME_3)) name else DEFAULT_THEME
    }

    /** The style of the current theme, for setTheme. */
    @JvmStatic
    fun getThemeNameResource(context: Context): Int {
        val name = getCurrentThemeName(context)
        if (context is Activity) appliedThemes[context] = name
        return when (name) {
            FREE_THEME_1 -> R.style.AppTheme_Free1
            COST_THEME_1 -> R.style.AppTheme_Cost1
            COST_THEME_2 -> R.style.AppTheme_Cost2
            COST_THEME_3 -> R.style.AppTheme_Cost3
            else -> R.style.AppTheme_Default
        }
    }

    @JvmStatic
    fun isPremiumTheme(provider: Any?, context: Context): Boolean =
        getCurrentThemeName(context) in listOf(COST_THEME_1, COST_THEME_2, COST_THEME_3)

    /** The activity was created with another theme than the stored one. */
    @JvmStatic
    fun isThemeDifferent(provider: Any?, activity: Activity): Boolean =
        appliedThemes[activity].let { it != null && it != getCurrentThemeName(activity) }

    /** The theme built last for [resolve], with the context's theme and the style it was built from. */
    private var resolvedTheme: Triple<Resources.Theme, Int, Resources.Theme>? = null

    private fun resolve(context: Context, attr: Int): TypedValue? {
        val value = TypedValue()
        val style = getThemeNameResource(context.applicationContext ?: context)
        val base = context.theme
        val theme = resolvedTheme?.takeIf { it.first === base && it.second == style }?.third
            ?: ContextThemeWrapper(context, style).theme.also { resolvedTheme = Triple(base, style, it) }
        return if (theme.resolveAttribute(attr, value, true)) value else null
    }

    /** The resource an attribute of the current theme points at, or [defaultRes]. */
    @JvmStatic
    fun resolveThemeResource(provider: Any?, context: Context, attr: Int, defaultRes: Int): Int =
        resolve(context, attr)?.resourceId?.takeIf { it != 0 } ?: defaultRes

    @JvmStatic
    fun resolveThemeResourceId(provider: Any?, context: Context, attr: Int): Int = resolveThemeResource(provider, context, attr, 0)

    /** The same for views that may have no context yet (0 then). */
    @JvmStatic
    @JvmName("resolveThemeResourceIdOrZero")
    fun resolveThemeResourceId(provider: Any?, context: Context?, attr: Int): Int =
        if (context == null) 0 else resolveThemeResourceId(provider, context, attr)

    /** The raw value (a colour, a dimension, ...) of an attribute of the current theme. */
    @JvmStatic
    fun resolveThemeAttribute(provider: Any?, context: Context, attr: Int): Int = resolve(context, attr)?.data ?: 0

    @JvmStatic
    fun getThemeValue(provider: Any?, context: Context, attr: Int): Int = resolveThemeResourceId(provider, context, attr)

    @JvmStatic
    fun resolveThemeValue(context: Context, attr: Int): TypedValue? = resolve(context, attr)

    /** The colour of a themed colour attribute, or of [colorRes]. */
    @JvmStatic
    fun resolveThemeColor(provider: Any?, context: Context, attr: Int, colorRes: Int = 0): Int {
        val res = resolveThemeResource(provider, context, attr, colorRes)
        return if (res != 0) ContextCompat.getColor(context, res) else resolveThemeAttribute(provider, context, attr)
    }

    @JvmStatic
    fun resolveColorRes(provider: Any?, view: Any, attr: Int, colorRes: Int): Int =
        resolveThemeResource(provider, if (view is View) view.context else view as Context, attr, colorRes)

    /** A string attribute of the current theme (an animation's asset name, ...). */
    @JvmStatic
    fun getThemeAttrString(context: Context, attr: Int): String = resolve(context, attr)?.string?.toString() ?: ""

    @JvmStatic
    fun applyThemeTextColor(provider: Any?, view: TextView, context: Context, attr: Int, colorRes: Int) {
        view.setTextColor(ContextCompat.getColor(context, resolveThemeResource(provider, context, attr, colorRes)))
    }

    @JvmStatic
    fun setThemedText(provider: Any?, view: TextView, context: Context, attr: Int, colorRes: Int) =
        applyThemeTextColor(provider, view, context, attr, colorRes)

    @JvmStatic
    fun setThemedTextColor(provider: Any?, view: TextView, context: Context, attr: Int, colorRes: Int) =
        applyThemeTextColor(provider, view, context, attr, colorRes)

    /** Sets the themed drawable as the image, or as the background when [background] is true. */
    @JvmStatic
    fun applyThemedImage(provider: Any?, view: ImageView, context: Context, attr: Int, drawableRes: Int, background: Boolean) {
        val res = resolveThemeResource(provider, context, attr, drawableRes)
        if (background) view.setBackgroundResource(res) else view.setImageResource(res)
    }

    @JvmStatic
    fun setThemedImage(provider: Any?, view: ImageView, context: Context, attr: Int, drawableRes: Int, background: Boolean) =
        applyThemedImage(provider, view, context, attr, drawableRes, background)

    /** The same for any view: an image view gets the image, other views the background. */
    @JvmStatic
    fun setThemedImage(provider: Any?, view: android.view.View, context: Context, attr: Int, drawableRes: Int, background: Boolean) {
        if (view is ImageView) applyThemedImage(provider, view, context, attr, drawableRes, background)
        else view.setBackgroundResource(resolveThemeResource(provider, context, attr, drawableRes))
    }

    @JvmStatic
    fun loadThemedDrawable(provider: Any?, view: View, context: Context, attr: Int, drawableRes: Int) {
        view.setBackgroundResource(resolveThemeResource(provider, context, attr, drawableRes))
    }

    @JvmStatic
    fun setThemedBackground(provider: Any?, view: View, context: Context, attr: Int, drawableRes: Int) =
        loadThemedDrawable(provider, view, context, attr, drawableRes)

    @JvmStatic
    fun loadThemedBackground(provider: Any?, view: View, context: Context, attr: Int, drawableRes: Int) =
        loadThemedDrawable(provider, view, context, attr, drawableRes)

    /** A click listener that lets one click through per half second; [listener] is an OnClickListener or a (View) -> Any. */
    @JvmStatic
    fun setDebouncedClickListener(view: View, listener: Any) {
        var last = 0L
        view.setOnClickListener { clicked ->
            val now = SystemClock.elapsedRealtime()
            if (now - last >= CLICK_INTERVAL) {
                last = now
                @Suppress("UNCHECKED_CAST")
                when (listener) {
                    is View.OnClickListener -> listener.onClick(clicked)
                    is Function1<*, *> -> (listener as (Any?) -> Any?).invoke(clicked)
                }
            }
        }
    }

    @JvmStatic fun setOnSafeClick(view: View, listener: Any) = setDebouncedClickListener(view, listener)
    @JvmStatic fun setSafeClickListener(view: View, listener: Any) = setDebouncedClickListener(view, listener)
    @JvmStatic fun setClickListener(view: View, listener: Any) = setDebouncedClickListener(view, listener)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun isRtlLayout(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** A free trial runs until the stored end time. */
    @JvmStatic
    fun isTrialActive(context: Context): Boolean =
        context.getSharedPreferences("trial", Context.MODE_PRIVATE).getLong("trial_end", 0L) > System.currentTimeMillis()

    @JvmStatic
    fun logIntegers(first: Int, second: Int) {
        Log.d("AppUtils", "$first $second")
    }

    @JvmStatic
    fun logMessage(tag: String, message: String = "") {
        Log.d(tag, message)
    }
}
