package lanrilor.soundspeaker.louder

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.actions.ActionNames
import app.booster.actions.AdSession
import app.config.AppSettings
import lanrilor.soundspeaker.louder.booster.BoosterService
import lanrilor.soundspeaker.louder.widget.BoosterWidgetProvider
import lanrilor.soundspeaker.louder.widget.WakeActivity
import lanrilor.soundspeaker.louder.widget.WakeReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The booster notification, the wake receiver's commands, the home-screen widget.
 * All command actions the notification and widget buttons carry are hidden strings (""), so every
 * such command takes VolumeController.handleAction's first branch. Run alone: mvn -B -o test -Dtest=NotificationWidgetTest
 */
@RunWith(RobolectricTestRunner::class)
class NotificationWidgetTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private fun settings() = AppSettings.calendarHelper.getCalendarCache(app)
    private fun gain() = AdSession.getInstance().handle!!.enhancer!!.targetGain
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun freshEngine() {
        freshInstall()
        AdSession.getInstance().reset()
    }

    @After
    fun releaseEngine() = AdSession.getInstance().reset()

    @Test
    fun serviceNotificationMarksTheCurrentLevel() {
        settings().primaryScale = 50f    // boost
        settings().secondaryScale = 100f // volume: 150 % in all
        val service = Robolectric.buildService(BoosterService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull("the service runs in the foreground", notification)
        assertEquals(10, shadowOf(service).lastForegroundNotificationId)

        val big = notification!!.bigContentView.apply(app, FrameLayout(app))
        val provider = service.audioController!!
        val active = ContextCompat.getColor(app, provider.mActiveTextColorResourceId)
        val normal = ContextCompat.getColor(app, provider.mTextColorResourceId)
        fun color(id: Int) = big.findViewById<TextView>(id).currentTextColor
        assertEquals(active, color(R.id.notification_vol_150_txt))
        assertEquals(normal, color(R.id.notification_vol_60_txt))
        assertEquals(normal, color(R.id.notification_vol_125_txt))
        assertEquals(app.getString(R.string.notification_max), big.findViewById<TextView>(R.id.notification_vol_200_txt).text.toString())
        // the percent text's format is a hidden string (""), so the number itself is not shown
        assertEquals("", big.findViewById<TextView>(R.id.notification_volume_percent).text.toString())

        // the 150 % button: its action is hidden (""); unpaid, isActionAllowed sends it to WakeActivity
        big.findViewById<TextView>(R.id.notification_vol_150_txt).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WakeActivity::class.java.name, started.component!!.className)
        assertEquals("", started.action)
    }

    @Test
    fun wakeReceiverCommandsSetTheBoost() {
        fun send(action: String) {
            app.sendBroadcast(Intent(app, WakeReceiver::class.java).setAction(action))
            idle()
        }
        settings().primaryScale = 30f
        // named commands
        send(ActionNames.increaseBoostAction())
        assertEquals(40f, settings().primaryScale, 0f)
        assertEquals(400f, gain(), 0f)
        settings().primaryScale = 95f
        send(ActionNames.increaseBoostAction())
        assertEquals(100f, settings().primaryScale, 0f) // capped at 100
        send(ActionNames.increaseBoostAction())
        assertEquals(100f, settings().primaryScale, 0f)
        settings().primaryScale = 5f
        send(ActionNames.decreaseBoostAction())
        assertEquals(0f, settings().primaryScale, 0f) // floored at 0
        assertFalse(AdSession.getInstance().handle!!.enhancer!!.enabled)
        send(ActionNames.toggleBoostAction())
        assertEquals(10f, settings().primaryScale, 0f) // off -> 10
        send(ActionNames.toggleBoostAction())
        assertEquals(0f, settings().primaryScale, 0f) // on -> off

        // the buttons' hidden action "" matches the first (60 %) branch: boost 0; its volume step
        // asks getSystemService("") for the AudioManager, gets null, and only logs, so the volume is not stored
        settings().primaryScale = 70f
        settings().secondaryScale = 40f
        send("")
        assertEquals(0f, settings().primaryScale, 0f)
        assertEquals(0f, gain(), 0f)
        assertEquals(40f, settings().secondaryScale, 0f)
    }

    @Test
    fun widgetShowsTheLevelAndItsButtons() {
        settings().primaryScale = 0.4f // a level between 0 and 1 shows as 1
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(BoosterWidgetProvider::class.java, 2131493035)
        val view = widgets.getViewFor(id)
        assertEquals("1", view.findViewById<TextView>(2131297140).text.toString())
        for (button in intArrayOf(2131296567, 2131296431, 2131296633, 2131296634)) {
            assertTrue(view.findViewById<android.view.View>(button).hasOnClickListeners())
        }
        // its +10 button carries the hidden action "": the first branch, boost 0 (not +10)
        settings().primaryScale = 20f
        view.findViewById<android.view.View>(2131296634).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WakeActivity::class.java.name, started.component!!.className)
        assertEquals("", started.action)
        VolumeControllerAction.run(started.action!!)
        assertEquals(0f, settings().primaryScale, 0f)
    }

    private object VolumeControllerAction {
        fun run(action: String) = app.audio.VolumeController.handleAction(RuntimeEnvironment.getApplication(), action)
    }
}
