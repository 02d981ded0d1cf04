/*
 * Lets the user pick an app theme from a grid and applies the choice to this screen and to the
 * booster screen. unlockedThemes tracks premium theme names: initData seeds it,
 * onSaveInstanceState writes it into the bundle and onRestoreInstanceState reads it back. A chosen
 * theme that has not yet been applied waits in pendingTheme. It is applied through unlockTheme
 * after a granted reward, or in onResume once a purchase is found while the unlock dialog is
 * showing. applyTheme stores the key, re-themes the status bar and the adapter, broadcasts the
 * volume state and clears pendingTheme. Ad resources come from AdManager and adManager and are
 * released in onDestroy.
 */
package lanrilor.soundspeaker.louder.skin

import adhelper.AdsHelper
import com.bumptech.glide.Glide
import ads2.AdManager
import ads2.NewGuideTask
import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import app.billing.BillingManager
import com.bumptech.glide.c_2
import app.callback.ThemeClickCallback as ActionDispatcher
import app.media.control.DialogDismissHandler
import app.logging.ActivityStack
import screen.ScreenSetup
import app.config.AppSettings
import app.permissions.PreferenceStore
import tasks.IndexedRunnable
import app.util.AppUtils as ThemeUtils
import app.theme.AdCallback
import app.theme.ThemeAdapter
import app.theme.ThemeItem as ThemeEntry
import app.theme.ThemeManager
import app.theme.ThemeProvider
import app.theme.ThemeDialogFragment as ThemeUnlockDialog
import app.ui.toast.ToastHelper as UiUtils
import app.audio.VolumeController
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/**
 * Theme setting display.
 */
class ThemeSettingActivity : BaseActivity(), ThemeProvider {
    var statusBar: View? = null
    var recyclerView: RecyclerView? = null
    var themeAdapter: ThemeAdapter? = null
    /**
     * A deferred action that onResume runs once and then clears, unless the unlock-dialog branch
     * is taken instead.
     */
    var pendingTask: Runnable? = null
    /**
     * The theme the user picked but that is not yet applied; applyTheme clears it, and
     * onSaveInstanceState saves only its name.
     */
    var pendingTheme: ThemeEntry? = null
    /**
     * Insertion-ordered map from theme name to unlocked flag; each entry becomes its own boolean
     * key in the saved-state bundle.
     */
    val unlockedThemes: LinkedHashMap<String, Boolean> = LinkedHashMap()
    var unlockDialog: ThemeUnlockDialog? = null

    var adManager: NewGuideTask? = null
    /**
     * Created with this activity and registered with AdManager in initData.
     */
    val adCallback: AdCallback = AdCallback(this, 0)

    /**
     * Each ThemeProvider method delegates to ThemeUtils; the color resolvers also pass this
     * activity along with the given context.
     */
    override fun getCurrentThemeName(context: Context): String {
        return ThemeUtils.getCurrentThemeName(context)
    }

    override fun getThemeResId(context: Context): Int {
        return ThemeUtils.getThemeNameResource(context)
    }

    override fun getThemeColor(context: Context, attrResId: Int): Int {
        return ThemeUtils.resolveThemeResourceId(
            this, context, attrResId)
    }

    override fun getThemeCost1(): String {
        return ThemeUtils.getCostTheme1Key()
    }

    override fun getThemeCost2(): String {
        return ThemeUtils.getCostTheme2Key()
    }

    override fun getThemeCost3(): String {
        return ThemeUtils.getCostTheme3Key()
    }

    override fun getThemeDefault(): String {
        return ThemeUtils.getDefaultThemeKey()
    }

    override fun getThemeFree1(): String {
        return ThemeUtils.getFreeTheme1Key()
    }

    override fun getThemeColorWithAlpha(
        context: Context, attrResId: Int, alpha: Int,
    ): Int {
        return ThemeUtils.resolveThemeResource(
            this, context, attrResId, alpha)
    }

    override fun getLayoutId(): Int = 2131492918

    override fun getToolbarId(): Int = 2131297055

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the inflated layout uses the stored theme.
        setTheme(ThemeUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Release runs after super.onDestroy; an exception from it is printed so destruction
            // still completes.
            AdManager.getInstance(this).release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        c_2.i("", "")

        AdManager.getInstance(this)

        c_2.i("", "")

        // Only premium themes are read back, each under its own name; a name missing from the
        // bundle reads as false.
        for (entry in ThemeManager.getInstance().themes) {
            if (entry.isPremium) {
                val themeName = entry.name as String
                unlockedThemes.put(
                    themeName,
                    savedInstanceState.getBoolean(themeName))
            }
        }

        c_2.i("", "")
        val isThemeFreeSelected = unlockedThemes[ThemeUtils.getCostTheme1Key()]
        val isTheme1Selected = unlockedThemes[ThemeUtils.getCostTheme2Key()]
        val isTheme2Selected = unlockedThemes[ThemeUtils.getCostTheme3Key()]
        c_2.i("", "")
        isThemeFreeSelected.toString()
        c_2.i("", "")
        isTheme1Selected.toString()
        c_2.i("", "")
        isTheme2Selected.toString()

        val savedThemeName: String? =
            savedInstanceState.getString(c_2.i("", ""))
        if (savedThemeName != null) {
            run {
                // Matches by name; if no theme in ThemeManager has the saved name, pendingTheme
                // stays null and the reward check below is skipped.
                pendingTheme = ThemeManager.getInstance().themes.find { (it.name as String) == savedThemeName }
            }
            if (pendingTheme != null) {
                val hasPremium: Boolean =
                    BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(this))

                // An owner of the product returns here, which leaves pendingTheme set and the
                // reward flag untouched.
                if (hasPremium) return
                // A granted reward unlocks the theme that was pending before the restore
                if (AdManager.getInstance(this).rewardGranted) {
                    // The flag is reset before unlocking, so the same grant is not applied again
                    // on a later restore.
                    AdManager.getInstance(this).rewardGranted = false
                    unlockTheme()
                    val msg: String = getString(2131821081)
                    UiUtils.showToastWithDefaults(
                        this, msg, false, 2)
                }
            }
        }
        c_2.i("", "")
        c_2.i("", "")
    }

    override fun onResume() {
        super.onResume()
        c_2.i("", "")
        c_2.i("", "")
        c_2.i("", "")
        val isThemeFreeSelected = unlockedThemes[ThemeUtils.getCostTheme1Key()]
        val isTheme1Selected = unlockedThemes[ThemeUtils.getCostTheme2Key()]
        val isTheme2Selected = unlockedThemes[ThemeUtils.getCostTheme3Key()]

        c_2.i("", "")
        isThemeFreeSelected.toString()
        c_2.i("", "")
        isTheme1Selected.toString()
        c_2.i("", "")
        isTheme2Selected.toString()
        c_2.i("", "")
        c_2.i("", "")

        // This branch needs all three conditions: a dialog exists, it is still added, and the
        // product is owned. dismissAllowingStateLoss avoids the exception a normal dismiss throws
        // after state has been saved.
        if (unlockDialog != null && unlockDialog!!.isAdded && BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(this))) {
            unlockDialog?.dismissAllowingStateLoss()
            unlockDialog = null
            // With no pending theme the dialog is still dismissed, but no theme is applied and no
            // toast is shown.
            pendingTheme?.let { theme ->
                AnalyticsTracker.logEvent(
                    c_2.F(), c_2.i("", ""))

                applyTheme(
                    this, theme.name as String)

                val msg: String = getString(2131821081)
                UiUtils.showToastWithDefaults(
                    this, msg, false, 2)
            }
        } else pendingTask?.run {
            // The task runs once and is then cleared, so a second resume does not repeat it.
            pendingTask!!.run()
            pendingTask = null
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        c_2.i("", "")
        c_2.i("", "")

        // Each flag goes under the theme name as a separate key; onRestoreInstanceState reads
        // these back only for premium themes.
        for (entry in unlockedThemes.entries) {
            outState.putBoolean(
                entry.key, entry.value)
        }

        c_2.i("", "")
        c_2.i("", "")

        // Only the name is stored; onRestoreInstanceState looks the theme up again in
        // ThemeManager.
        pendingTheme?.let { theme ->
            outState.putString(
                c_2.i("", ""), theme.name as String)
        }
    }

    public override fun onStart() {
        super.onStart()
        // get lich su cac activity duoc goi
        val stacks = ActivityStack.getInstance().activities

        // Needs more than two tracked activities, with the booster first and this screen second.
        // For example, the stack [Booster, ThemeSetting, X] logs an event when X is not the
        // open-ad loading screen and X's class name starts with this package name.
        if (stacks.size > 2 && stacks[0] is BoosterActivity && stacks[1] is ThemeSettingActivity) {
            val lastActivity = stacks.last() as Activity
            if (lastActivity !is OpenAdLoadingActivity) {
                val className = lastActivity.componentName.className
                // The prefix test is case-sensitive because ignoreCase is false.
                if (className.startsWith(
                        packageName,
                        false)) {
                    AnalyticsTracker.logEvent(
                        c_2.C(), c_2.i("", ""))
                }
            }
        }
    }

    override fun initData() {
        AnalyticsTracker.logEvent(
            c_2.C(), c_2.i("", ""))

        ScreenSetup.setup(this)

        AdsHelper.prepare(this)

        AdManager.getInstance(this).addCallback(adCallback)

        c_2.i("", "")
        c_2.i("", "")

        // Every premium theme starts locked.
        for (entry in ThemeManager.getInstance().themes) {
            if (entry.isPremium) {
                unlockedThemes.put(
                    entry.name as String, false)
            }
        }
        // The current theme is then marked unlocked; if it is not premium, this adds a new key, so
        // the map can hold one non-premium entry.
        unlockedThemes[ThemeUtils.getCurrentThemeName(this)] = true
        c_2.i("", "")
        val isThemeFreeSelected = unlockedThemes[ThemeUtils.getCostTheme1Key()]
        val isTheme1Selected = unlockedThemes[ThemeUtils.getCostTheme2Key()]
        val isTheme2Selected = unlockedThemes[ThemeUtils.getCostTheme3Key()]

        c_2.i("", "")
        isThemeFreeSelected.toString()
        c_2.i("", "")
        isTheme1Selected.toString()
        c_2.i("", "")
        isTheme2Selected.toString()

        adManager = NewGuideTask.stateLock.getNotificationInstance(this)
    }

    override fun initViews() {
        statusBar = findViewById(2131297103)

        val buttonBack =
            findViewById<AppCompatImageView?>(2131296626)
        buttonBack?.let {
            ThemeUtils.setDebouncedClickListener(
                it,
                DialogDismissHandler(this, 3))
        }

        val textViewTitleTheme =
            findViewById<AppCompatTextView?>(2131297265)

        recyclerView = findViewById(2131297104)
        // Clicks on adapter items are routed through ActionDispatcher, which is bound to this
        // activity.
        val adapter: ThemeAdapter = ThemeAdapter(
            this,
            ActionDispatcher(this, 13))

        themeAdapter = adapter

        // Three columns only when the screen is wider than three items
        val manager: GridLayoutManager =
            GridLayoutManager(
                this,
                if (getResources()
                        .getDisplayMetrics().widthPixels > 3 * c_2.m(
                        this, 2131099849)
                ) 3 else 2, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = themeAdapter
        // Stays -1 when no theme matches the current theme name, and that value is still passed to
        // IndexedRunnable.
        var indexSelected: Int = -1
        val themes = ThemeManager.getInstance().themes
        for (i in themes.indices) {
            if (themes[i].name as String == ThemeUtils.getCurrentThemeName(
                    this)) {
                indexSelected = i
                break
            }
        }

        // Posting defers the runnable to the view's message queue, so it runs after this method
        // returns and the adapter has been attached.
        recyclerView?.post(IndexedRunnable(this, indexSelected, 3))

        applyWindowInsets(2131297055)

        // The status bar background is resolved from the current theme; applyTheme repeats this
        // step after switching.
        statusBar?.setBackgroundResource(
            ThemeUtils.resolveThemeResource(
                this, this, 2130904591, 2131034178))
    }

    fun applyTheme(context: Context, themeKey: String) {
        try {
            // A banner whose container is visible and has children is detached and dropped before
            // re-theming; any failure is printed and the theme change goes on.
            val banner = this.adManager
            if (banner != null) {
                val ref = banner.adContainer
                if (ref != null) {
                    val view = ref.get() as ViewGroup?
                    if (view != null && view.visibility == View.VISIBLE && view.childCount != 0) {
                        this.adManager?.detach(this)
                        this.adManager = null
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Clears Glide's in-memory cache; a failure is logged and does not stop the switch.
            Glide.get(context).clearMemory()
        } catch (e: Exception) {
            p_2.E(
                c_2.i("", ""), e)
        }

        val msg: String
        // The analytics label depends on the key: four keys get their own label, and any other key
        // gets the fallback label.
        when (themeKey) {
            c_2.i("", "") -> msg = c_2.i("", "")
            c_2.i("", "") -> msg = c_2.i("", "")
            c_2.i("", "") -> msg = c_2.i("", "")
            c_2.i("", "") -> msg = c_2.i("", "")
            else -> {
                msg = c_2.i("", "")
            }
        }

        AnalyticsTracker.logEvent(
            c_2.F(), msg)

        // The key is written to ThemeManager, AppSettings and the preference store under KEY_THEME
        // before the context's theme is reset.
        ThemeManager.getInstance().currentTheme = themeKey
        val settings = AppSettings.getInstance(context)
        settings.themeName = themeKey
        PreferenceStore.getInstance(settings.context).putString2(AppSettings.KEY_THEME, themeKey)
        context.setTheme(ThemeUtils.getThemeNameResource(context))
        applyWindowInsets(2131297055)

        statusBar?.setBackgroundResource(
            ThemeUtils.resolveThemeResource(
                this, this, 2130904591, 2131034178))
        // The adapter receives the new selection and the default key, then rebinds all items so
        // the highlight moves.
        themeAdapter?.let {
            it.selectedTheme = ThemeUtils.getCurrentThemeName(context)
            it.defaultTheme = ThemeUtils.getDefaultThemeKey()
            it.notifyDataSetChanged()
        }

        // Clearing here means every path that applies a theme also ends the pending state.
        pendingTheme = null
        VolumeController.sendVolumeBroadcast(this)
        try {
            // If a booster activity is found, it re-themes itself; errors are logged and not
            // rethrown.
            VolumeController.findBoosterActivity()?.run {
                this.applyTheme(this)
            }
        } catch (e: Exception) {
            p_2.E(
                c_2.i("", ""), e)
        }
    }

    /**
     * Does nothing without a pending theme; otherwise it marks the theme unlocked, logs the event
     * and applies it, and applyTheme then clears pendingTheme.
     */
    fun unlockTheme() {
        pendingTheme?.let { theme ->
            val newThemeKey: String = theme.name as String

            unlockedThemes[newThemeKey] = true

            AnalyticsTracker.logEvent(
                c_2.F(), c_2.i("", ""))

            applyTheme(
                this, newThemeKey)
        }
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
