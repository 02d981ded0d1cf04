/*
 * Drives the ad screens under Robolectric with no ad ever filled, checking that each flow moves on
 * instead of waiting: the app-open loading screen closes, a return to the foreground launches it,
 * the settings icon still opens settings, and the language screen hides its loaders. Each test
 * starts from freshInstall and advances the paused main looper by fixed spans with idle, so posted
 * callbacks and delayed work run before the assertions.
 */
package lanrilor.soundspeaker.louder

import android.content.Intent
import android.os.Looper
import android.view.View
import app.config.AdType
import app.config.AppSettings
import app.interstitial.InterstitialHelper
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.setting.SettingsActivity
import lanrilor.soundspeaker.louder.splash.lan.LanActivity
import lanrilor.soundspeaker.louder.util.debug.DebugActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Ad screens and slots with the ad SDK stand-ins, whose every load ends in "no fill". */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @org.junit.Before
    fun newInstall() = freshInstall()


    /**
     * Moves the main looper's clock forward by the given seconds, default one, running every task
     * due in that span.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun openAdLoadingScreenFinishesOnNoFill() {
        val loading = Robolectric.buildActivity(OpenAdLoadingActivity::class.java).setup().get()
        // Fifteen seconds give the failed load time to reach the screen and close it.
        idle(15)
        assertTrue(loading.isFinishing)
        // Closing must not forward to any other screen.
        assertNull(shadowOf(loading).nextStartedActivity)
    }

    @Test
    fun returningToTheForegroundOpensTheLoadingScreen() {
        // the process start that a phone makes from the manifest's startup provider (Robolectric skips it):
        // it attaches the process lifecycle that the app-open observer listens to
        val application = RuntimeEnvironment.getApplication()
        // The provider is set up only while this lifecycle is still INITIALIZED, so it is attached
        // once per process.
        if (androidx.lifecycle.L.i.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.INITIALIZED) {
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, application.packageName + ".androidx-startup")
        }
        // a screen of the app is in front; the app goes to the background and comes back
        val controller = Robolectric.buildActivity(DebugActivity::class.java).setup()
        idle()
        // Drops the starts recorded during setup, so the later read sees only what the return to
        // the foreground launches.
        shadowOf(controller.get()).clearNextStartedActivities()
        controller.pause().stop()
        // Two seconds in the background before coming back.
        idle(2)
        controller.start().resume()
        idle()
        // nextStartedActivity hands out the oldest recorded start; it must be the loading screen.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(OpenAdLoadingActivity::class.java.name, started?.component?.className)
        // the loading screen closes on no fill and the screen behind stays
        val loading = Robolectric.buildActivity(OpenAdLoadingActivity::class.java, started).setup().get()
        idle(15)
        assertTrue(loading.isFinishing)
        // The screen behind the ad stays open.
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun settingsFromTheMainScreenPassesTheInterstitialSlotOnNoFill() {
        val app = RuntimeEnvironment.getApplication()
        val main = createUpToCheck(Robolectric.buildActivity(BoosterActivity::class.java, Intent(app, BoosterActivity::class.java))).get()
        main.setupViews()
        idle()
        // The left header icon leads to settings through the interstitial slot.
        main.leftIcon!!.performClick()
        // Five seconds let the interstitial load fail before settings opens.
        idle(5)
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        // After no fill the interstitial manager holds no ready ad.
        assertFalse(InterstitialHelper.manager.get(main).isReady(main))
        // A second read finds nothing: settings was the only screen started.
        assertNull("no ad screen on no fill", shadowOf(main).nextStartedActivity)
    }

    @Test
    fun languageScreenHidesItsLoaderOnNoFill() {
        val app = RuntimeEnvironment.getApplication()
        val controller = createUpToCheck(Robolectric.buildActivity(LanActivity::class.java, Intent(app, LanActivity::class.java)))
        val lan = controller.get()
        // LanActivity.initialize after its checks, then the hooks that follow
        if (AppSettings.getInstance(lan).launchStep < AdType.LANGUAGE.ordinal) AppSettings.getInstance(lan).launchStep = 1
        lan.setupViews()
        // mapNotNull keeps only the loader ids present in this layout, so either layout variant
        // passes.
        val loaders = listOf(R.id.lav_loading, R.id.lav_loading_2).mapNotNull { lan.findViewById<View>(it) }
        assertTrue("a loader shows while the card loads", loaders.any { it.visibility == View.VISIBLE })
        // Runs the lifecycle on past create; the ten seconds that follow let the no-fill result
        // arrive.
        controller.start().postCreate(null).resume().visible()
        idle(10)
        assertTrue("loader hidden on no fill", loaders.none { it.visibility == View.VISIBLE })
        val card = lan.findViewById<android.view.ViewGroup>(R.id.ad_container)
        assertEquals("the ad card stays hidden", View.GONE, card.visibility)
        // No ad view was added to the card.
        assertEquals(0, card.childCount)
    }
}
