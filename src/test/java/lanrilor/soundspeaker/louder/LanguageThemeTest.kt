/*
 * Drives the language list, the guide steps and the theme list through the clicks a user would
 * make. The clock of the paused main looper is moved on by hand: idle(ms) runs what comes due
 * within ms, so debounce windows and delayed work pass before assertions. Lists are given a fixed,
 * very tall size so that every row is bound and can be clicked by adapter position. Before each
 * test the cached language is cleared, so reads go back to the stored value.
 */
package lanrilor.soundspeaker.louder

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing4.BillingHelper
import app.config.AdType
import app.config.AppSettings
import app.language.AppLanguage
import app.theme.ThemeDialogFragment
import app.theme.ThemeManager
import app.util.AppUtils
import keys.ActionNames
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity
import lanrilor.soundspeaker.louder.splash.lan.LanActivity
import lanrilor.soundspeaker.louder.splash.newguide.NewGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import app.util2.AppUtils as LocaleUtils

/**
 * Language screen (behind its signature check in initialize()), the new-user guide, and the theme picker.
 * The language screen is created with get(); the test makes the steps of BaseActivity.onCreate around the check
 * (theme, content) and then those that follow it in initialize() (launch step, first-launch flag from the intent),
 * then setupViews(), and drives the list and Done as a user would.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageThemeTest {
    /**
     * JUnit makes a new instance for each test, so this is that test's application.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * With 0 only tasks already due run; a positive ms also advances the clock, running delayed
     * tasks that fall due on the way.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun forgetCachedLanguage() {
        freshInstall()
        // The cached language is static; with null, getLanguage reads the store again.
        LocaleUtils.language = null
    }

    private fun lanBehindCheck(firstLaunch: Boolean): LanActivity {
        val intent = Intent(app, LanActivity::class.java).putExtra(ActionNames.firstLaunchKey(), firstLaunch)
        // get() only constructs the activity without calling onCreate, so the check is skipped and
        // the steps are made by hand below.
        val lan = Robolectric.buildActivity(LanActivity::class.java, intent).get()
        lan.setTheme(AppUtils.getThemeNameResource(lan))
        lan.setContentView(lan.getLayoutId())
        // initialize(), after the check
        if (AppSettings.getInstance(lan).launchStep < AdType.LANGUAGE.ordinal) AppSettings.getInstance(lan).launchStep = 1
        // The flag is private, so it is set by reflection from the same extra; with no extras it
        // is false.
        LanActivity::class.java.getDeclaredField("isFirstLaunch").apply { isAccessible = true }
            .setBoolean(lan, lan.intent.extras?.getBoolean(ActionNames.firstLaunchKey()) ?: false)
        lan.setupViews()
        idle(1000) // past the click debounce that counts from the clock's start
        return lan
    }

    /**
     * 20000 px tall so every row is laid out; a row that is not laid out has no holder, and
     * findViewHolderForAdapterPosition returns null.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }

    /** Taps the row of [language] in the language list. */
    private fun pick(lan: LanActivity, language: AppLanguage) {
        val list = lan.findViewById<RecyclerView>(R.id.rvLanguages)
        layOut(list)
        // The position comes from the adapter's items; a language not in the list gives -1, a null
        // holder, and the !! fails.
        val items = (list.adapter as app.language.ui.LanAdapter).items
        val row = list.findViewHolderForAdapterPosition(items.indexOf(language))!!.itemView
        // The row may be a TextView itself, or a group whose first TextView child is checked
        // against the language's text and clicked.
        val text = (row as? TextView) ?: (row as android.view.ViewGroup).let { g ->
            (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<TextView>().first()
        }
        assertEquals(language.text, text.text.toString())
        text.performClick()
        // Moves the clock 300 ms so the click's posted handling runs before Done is pressed.
        idle(300)
    }

    @Test
    fun firstLaunchLanguageIsStoredAndDoneLeadsToTheGuide() {
        val lan = lanBehindCheck(firstLaunch = true)
        pick(lan, AppLanguage.FRENCH)
        lan.findViewById<View>(R.id.btnDone).performClick()
        // On first launch Done leads to the guide and closes the language screen.
        assertEquals(NewGuideActivity::class.java.name, shadowOf(lan).nextStartedActivity.component!!.className)
        assertTrue(lan.isFinishing)
        LocaleUtils.language = null // read back from the store
        assertEquals(AppLanguage.FRENCH, LocaleUtils.getLanguage(app))
    }

    @Test
    fun languageFromSettingsRestartsTheMainScreenInThatLanguage() {
        val lan = lanBehindCheck(firstLaunch = false)
        // The back button is shown only when the screen is not opened on first launch.
        assertEquals(View.VISIBLE, lan.findViewById<View>(R.id.btnBack).visibility)
        pick(lan, AppLanguage.GERMAN)
        lan.findViewById<View>(R.id.btnDone).performClick()
        val next = shadowOf(lan).nextStartedActivity
        assertEquals(BoosterActivity::class.java.name, next.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the restarted main screen replaces the existing
        // task.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        LocaleUtils.language = null
        assertEquals(AppLanguage.GERMAN, LocaleUtils.getLanguage(app))
        // the main screen comes up in German (BaseActivity.attachBaseContext, made in attach, before its check)
        val main = Robolectric.buildActivity(BoosterActivity::class.java, next).get()
        // The locale is read from the built screen's resources, so this checks the context it was
        // attached with.
        assertEquals("de", main.resources.configuration.locales[0].language)
    }

    @Test
    fun guideStepsGoOnToTheNextScreen() {
        val guide = Robolectric.buildActivity(NewGuideActivity::class.java).setup().get()
        idle(500)
        val title = guide.findViewById<TextView>(R.id.guide_step_title)
        val next = guide.findViewById<View>(R.id.ivGuide)
        assertEquals(app.getString(R.string.guide_step_1_title), title.text.toString())
        // The step counter shows step 1 of 3 before any click.
        assertEquals("1 / 3", guide.findViewById<TextView>(R.id.tvTitleGuide).text.toString())
        next.performClick()
        assertEquals(app.getString(R.string.guide_step_2_title), title.text.toString())
        next.performClick()
        assertEquals(app.getString(R.string.guide_step_3_title), title.text.toString())
        // By the third step the launch step has reached at least the GUIDE ordinal.
        assertTrue(AppSettings.getInstance(guide).launchStep >= AdType.GUIDE.ordinal)
        next.performClick()
        val started = shadowOf(guide).nextStartedActivity.component!!.className
        // Where the last step leads depends on isIapEnabled: a screen in the .splash.iap. package
        // if it is on, the main screen if it is off.
        if (BillingHelper.isIapEnabled(guide)) assertTrue(started, started.contains(".splash.iap."))
        else assertEquals(BoosterActivity::class.java.name, started)
        assertTrue(guide.isFinishing)
    }

    private fun themeRow(screen: ThemeSettingActivity, position: Int): View {
        val list = screen.recyclerView!!
        layOut(list)
        // The image view is the click target of a theme row.
        return (list.findViewHolderForAdapterPosition(position) as app.theme.ThemeViewHolder).imageView
    }

    @Test
    fun freeThemeIsAppliedAndStored() {
        val screen = Robolectric.buildActivity(ThemeSettingActivity::class.java).setup().get()
        idle(1000)
        val themes = ThemeManager.getInstance().themes
        // The last free theme that is not the one already selected, so the click changes the
        // theme; with none, last() throws.
        val free = themes.indices.last { !themes[it].isPremium && themes[it].name != screen.themeAdapter!!.selectedTheme }
        val row = themeRow(screen, free)
        // the themes stand in columns across the screen: the first two share a row
        val (first, second) = (0..1).map { screen.recyclerView!!.findViewHolderForAdapterPosition(it)!!.itemView }
        // Same top and a greater left mean the first two items sit side by side in one row.
        assertEquals(first.top, second.top)
        assertTrue(second.left > first.left)
        row.performClick()
        idle()
        // the theme's key is the hidden name the code has for it
        assertEquals(themes[free].name, AppSettings.getInstance(app).themeName)
        assertEquals(themes[free].name, ThemeManager.getInstance().currentTheme)
        // The toast text is compared with the string resource that has this id.
        assertEquals(app.getString(2131821081), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lockedThemeAsksForPurchaseOrARewardedAd() {
        val screen = Robolectric.buildActivity(ThemeSettingActivity::class.java).setup().get()
        idle(1000)
        val themes = ThemeManager.getInstance().themes
        // The first premium theme; with none, indexOfFirst gives -1 and themeRow fails.
        val locked = themes.indexOfFirst { it.isPremium }
        themeRow(screen, locked).performClick()
        idle()
        val dialog = screen.unlockDialog!!
        assertTrue(dialog.isAdded)
        // The purchase button starts the paywall screen, a class in the .splash.iap. package.
        dialog.purchaseButton!!.performClick()
        val paywall = shadowOf(screen).nextStartedActivity
        assertTrue(paywall.component!!.className.contains(".splash.iap."))
        // the rewarded ad: the dialog waits for it (buttons away, loader shown) while the ad stand-in answers
        dialog.watchButton!!.performClick()
        assertEquals(View.VISIBLE, dialog.loadingView!!.visibility)
        assertEquals(View.INVISIBLE, dialog.watchButton!!.visibility)
        // Five seconds on the clock lets the ad request end.
        idle(5000)
        // no fill: the dialog offers its buttons again
        for (button in listOf(dialog.closeButton, dialog.purchaseButton, dialog.watchButton)) assertEquals(View.VISIBLE, button!!.visibility)
        assertEquals(View.GONE, dialog.loadingView!!.visibility)
    }
}
