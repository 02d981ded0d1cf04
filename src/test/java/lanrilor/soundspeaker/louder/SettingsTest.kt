package lanrilor.soundspeaker.louder

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import app.anim.RateDialog
import app.audio.DialogManager
import app.config.AppSettings
import app.dialog.PlaybackSpeedDialog
import app.permissions.PreferenceStore
import app.util.AppUtils
import app.vibration.VibrateStrength
import lanrilor.soundspeaker.louder.setting.FaqActivity
import lanrilor.soundspeaker.louder.setting.FeedbackActivity
import lanrilor.soundspeaker.louder.setting.SettingsActivity
import lanrilor.soundspeaker.louder.setting.TermsOfUseActivity
import lanrilor.soundspeaker.louder.splash.lan.LanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Settings (behind its signature check), FAQ, Terms of use, Feedback and the rating dialog, driven as a user would.
 * The settings screen's check ends its onCreate (setupAds); the test creates the screen with get() and makes the
 * steps of BaseActivity.onCreate that precede it (theme, content, initViews), so the screen is as the check leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun settingsBehindCheck(): SettingsActivity {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).get()
        activity.setTheme(AppUtils.getThemeNameResource(activity))
        activity.setContentView(activity.getLayoutId())
        activity.initViews()
        idle(1000) // past the click debounce that counts from the clock's start
        return activity
    }

    /** The dialog queue is process-wide; each test starts with it as a fresh process has it. */
    @Before
    fun freshDialogQueue() {
        freshInstall()
        DialogManager.dismissed = false
        DialogManager.pendingCallback = null
        DialogManager.callbacks.clear()
    }

    @Test
    fun vibrationStrengthChosenInItsDialogIsStoredAndShown() {
        val settings = settingsBehindCheck()
        assertEquals(app.getString(R.string.vibrate_medium), settings.themeNameText.text.toString())
        settings.row2.performClick()
        idle(300)
        val dialog = ShadowDialog.getLatestDialog() as PlaybackSpeedDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<AppCompatSeekBar>(R.id.progress)!!.progress = 2
        dialog.findViewById<View>(R.id.ok)!!.performClick()
        idle()
        assertEquals(app.getString(R.string.vibrate_strong), settings.themeNameText.text.toString())
        assertEquals(VibrateStrength.STRONG.ordinal,
            PreferenceStore.MANAGER.getDefaultPreferences(app).getInt(-1, AppSettings.vibrateStrengthKey))
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun rowsOpenLanguageFaqFeedbackAndTerms() {
        val settings = settingsBehindCheck()
        // The music-app picker row: its player query uses hidden ("") actions, finds none and says so in a toast
        settings.rootView.performClick()
        idle(300)
        assertEquals(1, ShadowToast.shownToastCount())
        assertNull(ShadowDialog.getLatestDialog())
        val rows = listOf(
            R.id.item_2 to LanActivity::class.java,
            R.id.item_6 to FaqActivity::class.java,
            R.id.item_7 to FeedbackActivity::class.java,
            R.id.item_16 to TermsOfUseActivity::class.java,
        )
        for ((id, screen) in rows) {
            settings.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(settings).nextStartedActivity.component!!.className)
        }
        settings.findViewById<View>(R.id.item_11).performClick()
        assertEquals("Privacy policy", shadowOf(settings).nextStartedActivity.getStringExtra("title"))
    }

    @Test
    fun faqStepExpandsOnTap() {
        val faq = Robolectric.buildActivity(FaqActivity::class.java,
            Intent(app, FaqActivity::class.java)).setup().get()
        val binding = faq.mainBinding.value
        val step = binding.stepOneRoot
        assertTrue(!step.isSelected)
        idle(1000)
        step.performClick()
        idle()
        assertTrue(step.isSelected)
    }

    @Test
    fun feedbackSendsMailWithThePhotoAndRefusesAnEmptyMessage() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val shadow = shadowOf(feedback)
        // Empty message: no mail, the input takes the focus
        feedback.submitButton.performClick()
        idle(200)
        assertNull(shadow.nextStartedActivityForResult)
        assertTrue(feedback.contentInput.hasFocus())

        feedback.contentInput.setText("The boost is too quiet")
        feedback.findViewById<AppCompatTextView>(R.id.feedback_tag_0).performClick()
        feedback.findViewById<AppCompatTextView>(R.id.feedback_tag_2).performClick()
        feedback.findViewById<View>(R.id.feedback_add_photo).performClick()
        val pick = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = Uri.parse("content://media/external/images/media/7")
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        idle(1000)
        assertEquals(listOf(0, 2), feedback.extraItems.toList())
        feedback.submitButton.performClick()
        idle()
        val mail = shadow.nextStartedActivityForResult
        assertEquals(651, mail.requestCode)
        // Action, type and extra names are hidden (""): the photo list is the one extra left under ""
        assertEquals(arrayListOf(photo), mail.intent.getParcelableArrayListExtra<Uri>(""))
    }

    @Test
    fun rateRowTakesFiveStarsAndOpensTheStorePage() {
        val settings = settingsBehindCheck()
        settings.findViewById<View>(R.id.item_12).performClick()
        idle(300)
        val dialog = ShadowDialog.getLatestDialog() as RateDialog
        dialog.mtvOk!!.performClick() // no star yet: OK does nothing
        assertTrue(dialog.isShowing)
        dialog.miv5!!.performClick()
        dialog.miv5!!.performClick() // a second tap on the fifth star steps back to four
        assertEquals(4, dialog.state)
        dialog.miv5!!.performClick()
        assertEquals(5, dialog.state)
        dialog.mtvOk!!.performClick()
        idle()
        assertTrue(!dialog.isShowing)
        assertTrue(!DialogManager.dismissed) // the settings handler released the dialog queue
        val store = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, store.dataString)
        assertEquals("com.android.vending", store.`package`)
    }
}
