package lanrilor.soundspeaker.louder

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.LoudnessEnhancer
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.audio.DismissListener2
import app.overlay.SpotlightOverlay
import app.util4.AppUtils
import androidx.recyclerview.widget.RecyclerView
import app.audio.DialogManager
import app.booster.actions.AdSession
import app.booster.actions.ActivityTask
import app.binder.BinderMonitor
import app.booster.actions.BoosterFragment
import app.config.AppSettings
import app.dialog2.HtmlDialog
import org.robolectric.shadows.ShadowDialog
import boost.ProgressJob
import coroutines.CoroutineLauncher
import androidx.lifecycle.W_2
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.booster.BoosterService
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The main screen's booster page and the boost engine (a LoudnessEnhancer on session 0).
 * The main screen's verifyAndStart() ends the process at its signature check; each test lets that
 * check run (its exit is caught, as AppStartTest does) and then makes the calls that follow it in the
 * code's own order. Run alone: mvn -B -o test -Dtest=BoostTest
 */
@RunWith(RobolectricTestRunner::class)
class BoostTest {


    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun settings() = AppSettings.calendarHelper.getCalendarCache(app)
    private fun enhancer(): LoudnessEnhancer = AdSession.getInstance().handle!!.enhancer!!

    @Before
    fun freshEngine() {
        freshInstall()
        AdSession.getInstance().reset()
        DialogManager.dismiss(null, false)
    }

    @After
    fun releaseEngine() {
        AdSession.getInstance().reset()
    }

    private var running: BoosterService? = null

    /** Opens the main screen: its check ends the process; what follows the check runs as in verifyAndStart/onCreate. */
    private fun openMainScreen(volumePercent: Float? = null): Pair<ActivityController<BoosterActivity>, BoosterActivity> {
        val intent = Intent(app, BoosterActivity::class.java)
        val controller = Robolectric.buildActivity(BoosterActivity::class.java, intent)
        val activity = controller.get()
        if (volumePercent != null) {
            // the music stream's volume on the phone before the app starts
            val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumePercent), 0)
        }
        // the service the screen starts and binds, created as the system would
        val serviceIntent = Intent(app, BoosterService::class.java)
        val service = Robolectric.buildService(BoosterService::class.java, serviceIntent).create().get()
        running = service // the system holds the running service; its binder holds it only weakly
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BoosterService::class.java), service.onBind(serviceIntent))

        createUpToCheck(controller) // the signature check stays in force and ends the app
        // after the check in verifyAndStart()
        DialogManager.dismissed = false
        CoroutineLauncher.launch(W_2.e(activity), null, ProgressJob(activity, null), 3)
        // after verifyAndStart() in BaseActivity.onCreate()
        activity.initData()
        activity.readIntentAndLocalize()
        activity.initialize()
        activity.initializeScreen()
        activity.initViews()
        activity.setupViews()
        activity.bindViews()
        activity.showCrashDialog()
        activity.setupLoading()
        activity.startLoading()
        activity.setupAds()
        // not .visible(): laying out the pager crashes on the equalizer page (SeekBarBubble: getSystemService("") is null)
        controller.start().postCreate(null).resume()
        // the pager's first layout shows page 0, the booster page (its populate step, for that page only)
        val pager = activity.viewPager!!
        val adapter = pager.adapter!!
        adapter.startUpdate(pager)
        adapter.setPrimaryItem(pager, 0, adapter.instantiateItem(pager, 0))
        adapter.finishUpdate(pager)
        idle()
        return controller to activity
    }

    private fun page(activity: BoosterActivity): BoosterFragment = activity.getBoosterFragment()!!

    private fun levelText(activity: BoosterActivity) = page(activity).levelText!!.text.toString()

    private fun clickChip(fragment: BoosterFragment, label: String) {
        val chips = fragment.requireView().findViewById<RecyclerView>(R.id.booster_chips)
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        chips.layout(0, 0, 1080, chips.measuredHeight)
        for (i in 0 until chips.childCount) {
            val item = chips.getChildAt(i)
            val texts = ArrayList<String>()
            collectTexts(item, texts)
            if (label in texts) {
                item.performClick(); return
            }
        }
        throw AssertionError("no chip $label")
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view is android.widget.TextView) out.add(view.text.toString())
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    @Test
    fun mainScreenDialPlusTenChoiceAndMuteSetTheBoost() {
        val (controller, activity) = openMainScreen(volumePercent = 0.4f)
        val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        // the service runs, bound while the screen is open
        assertTrue(activity.serviceBound)
        assertNotNull(activity.boosterService)
        val fragment = page(activity)
        assertTrue(fragment.isResumed)
        // the default theme's level bars beside the dial are drawn with its gradient
        assertNotNull(fragment.leftSpectrum.gradientPaint.shader)

        // dial to 60 % boost: volume 40 % x (100 + 60) % = 64 %, no confirm
        dragDial(fragment.volumeThumb, 60f)
        idle()
        assertEquals(60f, settings().primaryScale, 0.01f)
        assertEquals(600f, enhancer().targetGain, 0f)
        assertTrue(enhancer().enabled)
        assertEquals("64%", levelText(activity))
        assertEquals(0, shadowOf(enhancer()).audioSession)

        // +10 on the volume: 50 % x 160 % = 80 %
        fragment.plusButton!!.performClick()
        idle()
        assertEquals(50, fragment.volumeSeekBar.progress)
        assertEquals(Math.round(max * 0.5f), am.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(50f, settings().secondaryScale, 0f)
        assertEquals("80%", levelText(activity))

        // the 60 % choice: volume 60 %, boost 0 (at or below 100 %: applied without asking)
        clickChip(fragment, "60%")
        idle()
        assertEquals(60, fragment.volumeSeekBar.progress)
        assertEquals(Math.round(max * 0.6f), am.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(0f, settings().primaryScale, 0f)
        assertEquals(0f, enhancer().targetGain, 0f)
        assertFalse(enhancer().enabled)
        assertEquals("60%", levelText(activity))
        // the dial back to 50 % boost: 60 % x 150 % = 90 %
        dragDial(fragment.volumeThumb, 50f)
        idle()
        assertEquals(500f, enhancer().targetGain, 0f)

        // mute, then unmute: the stream goes to 0 and back to the stored level
        fragment.muteButton!!.performClick()
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC))
        fragment.muteButton!!.performClick()
        assertEquals(Math.round(max * 0.6f), am.getStreamVolume(AudioManager.STREAM_MUSIC))

        // a second start restores the stored boost on the dial and in the effect
        controller.pause().stop().destroy()
        assertFalse(activity.serviceBound)
        AdSession.getInstance().reset()
        val (_, again) = openMainScreen()
        assertEquals(50f, page(again).volumeThumb.getProgress(), 0.01f)
        assertEquals(500f, enhancer().targetGain, 0f)
    }

    @Test
    fun volumeBroadcastReachesThePageAndTheBinderServiceBinds() {
        val (_, activity) = openMainScreen(volumePercent = 0.2f)
        val fragment = page(activity)
        assertEquals(20, fragment.volumeSeekBar.progress)
        // volume keys elsewhere: the system's volume-change broadcast reaches VolumeReceiver -> syncVolume
        val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        activity.sendBroadcast(Intent(BoosterFragment.VOLUME_CHANGED_ACTION))
        idle()
        assertEquals(100, fragment.volumeSeekBar.progress)
        assertEquals(100f, settings().secondaryScale, 0f)

        // BinderDeathService, bound by the main screen's ActivityTask mode 2 (battery prompt off)
        val death = Robolectric.buildService(lanrilor.soundspeaker.louder.binder.BinderDeathService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, lanrilor.soundspeaker.louder.binder.BinderDeathService::class.java), death.binder)
        ActivityTask(activity, 2).invoke()
        idle()
        assertSame(death.binder, BinderMonitor.binder)
        assertTrue(BinderMonitor.bound)
    }

    @Test
    fun over100ChoiceAsksFirstAndAQueuedDialogsDismissFreesTheQueue() {
        val (_, activity) = openMainScreen(volumePercent = 0.5f)
        val fragment = page(activity)
        idle(1000)
        // a dialog the screen queued at start (if any) is closed as a user would: its dismiss frees the queue
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        idle()
        assertFalse(DialogManager.dismissed)
        clickChip(fragment, "150%")
        idle(500)
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm is HtmlDialog && confirm.isShowing)
        assertEquals(0f, settings().primaryScale, 0f) // nothing applied before the answer
        confirm.findViewById<View>(2131296414).performClick() // ok
        idle()
        assertEquals(50f, settings().primaryScale, 0f)
        assertEquals(500f, enhancer().targetGain, 0f)
        assertEquals(100, fragment.volumeSeekBar.progress)
        assertEquals("150%", levelText(activity))
        // the answer is stored: the next level over 100 % is applied without asking
        dragDial(fragment.volumeThumb, 80f)
        idle(500)
        assertSame(confirm, ShadowDialog.getLatestDialog())
        assertEquals(800f, enhancer().targetGain, 0f)
    }

    @Test
    fun headerIconsOpenTheThemePickerTheBorderEditorAndThePaywall() {
        val (_, activity) = openMainScreen()
        idle(1000) // past the click debounce that counts from the clock's start
        fun opened(icon: View?): String {
            icon!!.performClick()
            idle()
            return shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(ThemeSettingActivity::class.java.name, opened(activity.topIcon))
        assertEquals(MellaBexActivity::class.java.name, opened(activity.animationView))
        // unpaid: the paywall icon shows and opens the paywall
        assertEquals(View.VISIBLE, activity.bottomIcon!!.visibility)
        assertTrue(opened(activity.bottomIcon).contains(".splash.iap."))
    }

    /** The guide masks over the main screen dim everything but the control they point at. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun guideMasksLeaveTheHighlightedControlClear() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        content.setBackgroundColor(Color.WHITE)
        val target = View(activity)
        content.addView(target, FrameLayout.LayoutParams(200, 200).apply { leftMargin = 60; topMargin = 200 })
        val decor = activity.window.decorView
        fun pixels(): Pair<Int, Int> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.height, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, decor.width, decor.height)
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val at = IntArray(2).also { target.getLocationInWindow(it) }
            return bitmap.getPixel(at[0] + 100, at[1] + 100) to bitmap.getPixel(at[0] + 100, at[1] + 260)
        }
        idle()
        AppUtils.showHighlight(activity, target, null)
        val (onTarget, beside) = pixels()
        assertEquals(Color.WHITE, onTarget)
        assertTrue(beside != Color.WHITE)
        content.removeViewAt(content.childCount - 1)
        val overlay = SpotlightOverlay(activity, DismissListener2({ null }, 0))
        overlay.setHighLight(target)
        content.addView(overlay, FrameLayout.LayoutParams(-1, -1))
        val (onTarget2, beside2) = pixels()
        assertEquals(Color.WHITE, onTarget2)
        assertTrue(beside2 != Color.WHITE)
    }
}
