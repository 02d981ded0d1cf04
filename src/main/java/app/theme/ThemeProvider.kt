/*
 * Gives implementers default members that turn theme questions into calls on AppUtils. These are
 * five key getters, many names for the current theme's name or resource, and attribute resolvers
 * that pass this provider to AppUtils. An implementer that overrides a key getter changes what
 * getThemeIndex compares against, since that method calls the getters rather than AppUtils
 * directly. applySkin is the only member that changes a view or window.
 */
package app.theme

import android.app.Activity
import android.content.Context
import android.view.View
import app.util.AppUtils

/**
 * Something that draws with the app's themes. Its members name the five theme keys and resolve theme attributes;
 * each implementer overrides the ones it uses under its own names, the defaults ask [AppUtils].
 */
interface ThemeProvider {
    /**
     * The five key getters appear in the order getThemeIndex lists them. Only getThemeFree1 may
     * return null.
     */
    fun getThemeDefault(): String = AppUtils.getDefaultThemeKey()
    fun getThemeFree1(): String? = AppUtils.getFreeTheme1Key()
    fun getThemeCost1(): String = AppUtils.getCostTheme1Key()
    fun getThemeCost2(): String = AppUtils.getCostTheme2Key()
    fun getThemeCost3(): String = AppUtils.getCostTheme3Key()

    /**
     * Each of these seven returns the same AppUtils.getCurrentThemeName value. getThemeName only
     * widens it to a nullable type.
     */
    fun getThemeName(context: Context): String? = AppUtils.getCurrentThemeName(context)
    fun getCurrentThemeName(context: Context): String = AppUtils.getCurrentThemeName(context)
    fun currentThemeName(context: Context): String = AppUtils.getCurrentThemeName(context)
    fun getCurrentTheme(context: Context): String = AppUtils.getCurrentThemeName(context)
    fun getThemeKey(context: Context): String = AppUtils.getCurrentThemeName(context)
    fun themeName(context: Context): String = AppUtils.getCurrentThemeName(context)
    fun getThemeTitle(context: Context): String = AppUtils.getCurrentThemeName(context)
    /**
     * Always 5, whatever the context, matching the five key getters.
     */
    fun getThemeCount(context: Context): Int = 5
    /**
     * Returns the position of the current theme name among the five keys. If the current name
     * equals the key from getThemeCost2, the result is 3. A name that matches no key gives -1, and
     * if two getters return the same key, the first position wins.
     */
    fun getThemeIndex(context: Context): Int =
        listOf(getThemeDefault(), getThemeFree1(), getThemeCost1(), getThemeCost2(), getThemeCost3())
            .indexOf(AppUtils.getCurrentThemeName(context))

    /**
     * These eight names, getThemeColor(context) among them, all return
     * AppUtils.getThemeNameResource for the context.
     */
    fun getThemeNameResource(context: Context): Int = AppUtils.getThemeNameResource(context)
    fun getThemeStyle(context: Context): Int = AppUtils.getThemeNameResource(context)
    fun getThemeResId(context: Context): Int = AppUtils.getThemeNameResource(context)
    fun getDefaultThemeId(context: Context): Int = AppUtils.getThemeNameResource(context)
    fun getThemeId(context: Context): Int = AppUtils.getThemeNameResource(context)
    fun getResourceId(context: Context): Int = AppUtils.getThemeNameResource(context)
    fun themeCode(context: Context): Int = AppUtils.getThemeNameResource(context)
    fun getThemeColor(context: Context): Int = AppUtils.getThemeNameResource(context)

    /**
     * Forms that take a defaultRes call AppUtils.resolveThemeResource, and forms with only attr
     * call resolveThemeResourceId. Both pass this provider along, so the resolving rules sit in
     * AppUtils.
     */
    fun resolveThemeResource(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun resolveThemeResourceId(context: Context, attr: Int): Int = AppUtils.resolveThemeResourceId(this, context, attr)
    fun resolveTheme(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    /**
     * Another name for the current theme name, as with getThemeName above.
     */
    fun getLabel(context: Context): String = AppUtils.getCurrentThemeName(context)
    fun resolveThemeAttr(context: Context, attr: Int): Int = AppUtils.resolveThemeResourceId(this, context, attr)
    fun resolveThemeAttr(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun resolveThemeAttrOrDefault(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun resolveThemeColor(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun resolveColor(context: Context, attr: Int): Int = AppUtils.resolveThemeResourceId(this, context, attr)
    fun getThemeAttr(context: Context, attr: Int): Int = AppUtils.resolveThemeResourceId(this, context, attr)
    fun getThemeAttr(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    /**
     * Only these two go through AppUtils.resolveThemeAttribute.
     */
    fun getThemeAttrValue(context: Context, attr: Int): Int = AppUtils.resolveThemeAttribute(this, context, attr)
    fun getThemeAttribute(context: Context, attr: Int): Int = AppUtils.resolveThemeAttribute(this, context, attr)
    /**
     * A null context yields 0 instead of reaching AppUtils.
     */
    fun getThemeValue(context: Context?, attr: Int): Int =
        if (context == null) 0 else AppUtils.resolveThemeResourceId(this, context, attr)
    /**
     * These overloads are told apart by arity: two arguments resolve by id, and three call
     * resolveThemeResource with defaultRes.
     */
    fun getThemeColor(context: Context, attr: Int): Int = AppUtils.resolveThemeResourceId(this, context, attr)
    fun getThemeColor(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun getThemeColorAttr(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun getThemeColorRes(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun getThemeColorWithAlpha(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun getThemeResId(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun getThemeResource(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun getThemeOffset(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun getSize(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    fun themeColor(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)
    /**
     * Style lookups by attribute go the same way as resolveThemeResourceId.
     */
    fun getThemeStyle(context: Context, attr: Int): Int = AppUtils.resolveThemeResourceId(this, context, attr)
    fun themeStyle(context: Context, attr: Int): Int = AppUtils.resolveThemeResourceId(this, context, attr)

    /** Sets the themed drawable of [attr] as [view]'s background (the status bar's colour when [statusBar]). */
    fun applySkin(view: View?, activity: Activity, attr: Int, defaultRes: Int, statusBar: Boolean) {
        val res = AppUtils.resolveThemeResource(this, activity, attr, defaultRes)
        // With statusBar set, res is read as a colour for the window's status bar and view is
        // ignored. Otherwise res becomes view's background. A null view then changes nothing,
        // though res is still resolved.
        if (statusBar) activity.window.statusBarColor = activity.getColor(res) else view?.setBackgroundResource(res)
    }
}
