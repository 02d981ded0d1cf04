/*
 * Robolectric tests that drive the crash screen, the debug screens, the main-screen analytics
 * event and the integrity check as a user or the system would. Each test builds its activities
 * with Robolectric and clicks their views. Where a click posts work or starts a screen, the test
 * idles the main looper before it reads the started intent or the stored values. Stored state is
 * checked by reopening a screen or by reading preferences directly. The analytics test flips a
 * stored switch and resets the cached log level so the switch is read again.
 */
package lanrilor.soundspeaker.louder

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ToggleButton
import ads.AdManager
import app.analytics.AnalyticsTracker
import app.config.AdType
import app.config.AppSettings
import app.integrity.IntegrityChecker
import com.google.firebase.analytics.FirebaseAnalytics
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.producelib.DebugAdActivity
import lanrilor.soundspeaker.louder.splash.SplashActivity
import lanrilor.soundspeaker.louder.splash.EntranceCrashHandleActivity
import lanrilor.soundspeaker.louder.util.debug.DebugActivity
import lanrilor.soundspeaker.louder.util.debug.DebugAppConfigActivity
import lanrilor.soundspeaker.louder.util.debug.DebugRemoteConfigActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import app.util2.AppUtils as AnalyticsUtils

@RunWith(RobolectricTestRunner::class)
class CrashDebugAnalyticsTest {
    /**
     * JUnit calls this before every test, so each test begins from the state freshInstall() sets
     * up rather than from what an earlier test stored.
     */
    @org.junit.Before
    fun newInstall() = freshInstall()


    /**
     * Puts error code "E42" and detail "detail" into the crash screen's extras, runs create, start
     * and resume through setup(), and returns the screen with the last AlertDialog Robolectric saw
     * shown; it is called once for each button, since a click closes the dialog.
     */
    private fun crashDialog(): Pair<EntranceCrashHandleActivity, AlertDialog> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, EntranceCrashHandleActivity::class.java).putExtra("es_e", "E42").putExtra("es_es", "detail")
        val a = Robolectric.buildActivity(EntranceCrashHandleActivity::class.java, intent).setup().get()
        return a to ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun crashDialogFeedbackOpensTheMailAndInstallOpensTheStore() {
        val (a, dialog) = crashDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Program corrupted, please reinstall the app from Google Play.", shadowOf(dialog).message.toString())
        assertEquals("Install", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Feedback", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        // Clicks the negative (Feedback) button, then idles so the posted work runs and the
        // started activity is recorded before it is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val mail = shadowOf(a).nextStartedActivityForResult
        // The mail screen is started for a result, and the test pins the request code it is
        // started with.
        assertEquals(651, mail.requestCode)
        // the mail's action and extra keys are hidden strings (""): the body, put last, carries the error
        val body = mail.intent.getStringExtra("")!!
        // The body must open with the code and then the detail, each ending in a newline, in the
        // order the extras were given; the body itself is the assertion message if it fails.
        assertTrue(body, body.startsWith("E42\ndetail\n"))
        // The Feedback click also dismisses the dialog.
        assertFalse(dialog.isShowing)

        // A fresh crash screen and dialog, because the first dialog is already gone.
        val (b, dialog2) = crashDialog()
        dialog2.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(b).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is built from the running package name, so it follows whatever
        // application id the build has.
        assertEquals("market://details?id=${b.packageName}", store.dataString)
    }

    @Test
    fun debugScreenOpensTheAppConfigEditorWhichSavesEditsAndRefusesMalformedJson() {
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        debug.findViewById<android.view.View>(R.id.debug_app_config).performClick()
        val opened = shadowOf(debug).nextStartedActivity
        // Only the started component's class name is compared; this intent is reused to build the
        // editor, as a real launch would.
        assertEquals(DebugAppConfigActivity::class.java.name, opened.component!!.className)

        val editor = Robolectric.buildActivity(DebugAppConfigActivity::class.java, opened).setup().get()
        val text = editor.findViewById<EditText>(R.id.debug_json_edittext)
        // the stored config is shown as JSON (the defaults, whose keys are hidden strings, on first open)
        JSONObject(text.text.toString())
        // The switch is turned on before editing, and the field is expected to be enabled once it
        // is on.
        editor.switchView!!.isChecked = true
        assertTrue(text.isEnabled)
        text.setText("{\"interval\":30}")
        editor.findViewById<android.view.View>(R.id.debug_apply).performClick()
        assertTrue(editor.isFinishing)
        // The saved value is read back through AdManager's config string, so Apply must write
        // where AdManager reads.
        assertEquals(30, JSONObject(AdManager.getInstance(editor).config).getInt("interval"))

        // Built with no intent, so the value shown can only come from what the earlier Apply
        // stored.
        val again = Robolectric.buildActivity(DebugAppConfigActivity::class.java).setup().get()
        val text2 = again.findViewById<EditText>(R.id.debug_json_edittext)
        assertEquals(30, JSONObject(text2.text.toString()).getInt("interval"))
        text2.setText("{not json")
        again.findViewById<android.view.View>(R.id.debug_apply).performClick()
        // refused: the screen stays, the malformed text is not stored, the editor shows JSON again
        // (the defaults it puts back have hidden keys, so the edited key stays)
        assertFalse(again.isFinishing)
        JSONObject(AdManager.getInstance(again).config)
        JSONObject(text2.text.toString())
    }

    @Test
    fun remoteConfigEditorSavesAndReadsBack() {
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        debug.findViewById<android.view.View>(R.id.debug_remote_config).performClick()
        val opened = shadowOf(debug).nextStartedActivity
        assertEquals(DebugRemoteConfigActivity::class.java.name, opened.component!!.className)
        val editor = Robolectric.buildActivity(DebugRemoteConfigActivity::class.java, opened).setup().get()
        val text = editor.findViewById<EditText>(R.id.debug_json_edittext)
        // The whole remote-config text is replaced by one key, so the read-back below depends only
        // on this edit.
        text.setText("{\"ads\":false}")
        editor.findViewById<android.view.View>(R.id.debug_apply).performClick()
        assertTrue(editor.isFinishing)
        val again = Robolectric.buildActivity(DebugRemoteConfigActivity::class.java).setup().get()
        // getBoolean throws if "ads" is missing, so the test needs the key present as well as
        // false.
        assertFalse(JSONObject(again.findViewById<EditText>(R.id.debug_json_edittext).text.toString()).getBoolean("ads"))
    }

    @Test
    fun debugAdScreenShowsItsStoredSwitchesAndRunsTheOnboardingAgain() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DebugAdActivity::class.java)
        // A switch stored before the screen opens, which the screen must show as checked on start.
        app.getSharedPreferences("m_ps_d_a", 0).edit().putBoolean("debug_b_idl_bnad_spl", true).commit()
        val screen = Robolectric.buildActivity(DebugAdActivity::class.java, intent).setup().get()
        fun toggle(a: DebugAdActivity, id: Int) = a.findViewById<ToggleButton>(id)
        assertTrue(toggle(screen, R.id.tb_debug_lan_splash).isChecked)
        assertFalse(toggle(screen, R.id.tb_debug_rate).isChecked)
        assertFalse(toggle(screen, R.id.tb_debug_lan_banner).isChecked)
        // Each click flips a toggle and stores it; a second screen built from the same intent must
        // show both as on.
        toggle(screen, R.id.tb_debug_rate).performClick()
        toggle(screen, R.id.tb_debug_lan_banner).performClick()
        val again = Robolectric.buildActivity(DebugAdActivity::class.java, intent).setup().get()
        assertTrue(toggle(again, R.id.tb_debug_rate).isChecked)
        assertTrue(toggle(again, R.id.tb_debug_lan_banner).isChecked)
        assertFalse(toggle(again, R.id.tb_debug_ad).isChecked)
        // The banner toggle's click is expected to land under this key in the same preferences
        // file as the preset splash switch.
        assertTrue(app.getSharedPreferences("m_ps_d_a", 0).getBoolean("debug_b_idl_bnad", false))
        // the onboarding test: back to the first launch step, from the splash
        AppSettings.getInstance(app).launchStep = AdType.FINISHED.ordinal
        again.findViewById<android.view.View>(R.id.tv_ob_test).performClick()
        assertEquals(0, AppSettings.getInstance(app).launchStep)
        assertEquals(SplashActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    /** BoosterActivity after its signature check: setupViews records the main screen's event. */
    private fun openMainScreen(): BoosterActivity {
        val app = RuntimeEnvironment.getApplication()
        val m = createUpToCheck(Robolectric.buildActivity(BoosterActivity::class.java, Intent(app, BoosterActivity::class.java))).get()
        m.setupViews()
        return m
    }

    @Test
    fun mainScreenEventReachesAnalyticsUnlessAnalyticsIsDisabled() {
        val app = RuntimeEnvironment.getApplication()
        // Identity check: the tracker must hold this Robolectric application, or events would be
        // logged against another context.
        assertTrue(AnalyticsTracker.application === app)
        AnalyticsUtils.logLevel = -1 // read enable_analytics afresh, as in a new process
        FirebaseAnalytics.clearRecorded()
        openMainScreen()
        // "C" is the event name the test expects the main screen to log; the recorded list is the
        // failure message, so a miss shows what was logged.
        assertTrue(FirebaseAnalytics.events.toString(), FirebaseAnalytics.events.any { it.name == "C" })

        // enable_analytics = 0 in the "remote_config" file; the log level is reset next so the
        // value is read again.
        app.getSharedPreferences("remote_config", 0).edit().putInt("enable_analytics", 0).commit()
        AnalyticsUtils.logLevel = -1
        FirebaseAnalytics.clearRecorded()
        openMainScreen()
        // A direct logEvent call must be dropped too, not only the main screen's event.
        AnalyticsTracker.logEvent("w", "")
        assertTrue(FirebaseAnalytics.events.toString(), FirebaseAnalytics.events.isEmpty())
        // Undoes the switch and the cached level, since logLevel is static and would keep
        // analytics off for later tests in this process.
        app.getSharedPreferences("remote_config", 0).edit().clear().commit()
        AnalyticsUtils.logLevel = -1
    }


    @Test
    fun integrityCheckEndsTheProcess() {
        val a = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        // Inside trapExit, ending the process is expected to surface as ProcessEnded with its exit
        // status; reaching fail() means verifySignature returned instead.
        trapExit {
            try {
                IntegrityChecker.verifySignature(a)
                fail("the check went on")
            } catch (e: ProcessEnded) {
                // The process must end with status 0.
                assertEquals(0, e.status)
            }
        }
    }
}
