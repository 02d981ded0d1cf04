package lanrilor.soundspeaker.louder

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mellabex.ui.ColorPickerDialog
import app.overlay.BorderViewRegistry
import app.permissions.PreferenceStore
import config.ThemeSettings
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.mellabex.view.RockerView
import lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.ColorPickerView
import lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.sliders.BrightnessSlideBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The border-light editor, driven as a user would: the light switched on, a border type, a preset colour, a custom
 * colour from the picker with lower brightness, a larger width, the joystick, and reset. Each choice is read back
 * from the store and from the preview BorderLightView.
 */
@RunWith(RobolectricTestRunner::class)
class BorderLightTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun layOut(v: View, w: Int, h: Int) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, w, h)
    }

    private fun row(screen: MellaBexActivity, listId: Int, position: Int): View {
        val list = screen.findViewById<RecyclerView>(listId)
        if (list.findViewHolderForAdapterPosition(position) == null) layOut(list, 1080, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun touch(v: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(now, now, action, x, y, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }

    private fun editor(): MellaBexActivity {
        val controller = Robolectric.buildActivity(MellaBexActivity::class.java).create()
        // the preview's endless animation would keep the paused looper busy forever; its drawing state is what is read
        controller.get().previewView!!.stopAnimation()
        val screen = controller.start().resume().visible().get()
        screens.add(screen)
        idle(1000)
        return screen
    }

    /** The lit overlay animates without end, which would keep the paused looper busy forever: stop its ticker. */
    private fun quietOverlay() = BorderViewRegistry.getInstance(app).let { registry ->
        registry.views.values.forEach { it.borderView?.stopAnimation() }
        registry.borderViews.values.forEach { it?.stopAnimation() }
    }

    /** No frames run by themselves: the border's endless animation would keep the looper busy forever. */
    @org.junit.Before
    fun holdFrames() {
        freshInstall()
        ShadowChoreographer.setPaused(true)
    }

    private val screens = ArrayList<MellaBexActivity>()

    /** The overlay registry and the looper outlive the test: leave no animating border to the next one. */
    @org.junit.After
    fun stopBorders() {
        idle()
        quietOverlay()
        screens.forEach { it.previewView?.stopAnimation() }
        // the border settings outlive the test in their singleton: the next screen opens with the light off
        ThemeSettings.getInstance(app).enabled = false
    }

    private fun store(s: ThemeSettings) = PreferenceStore.MANAGER.getNamedPreferences(app, s.fileName)

    @Test
    fun lightTypeColoursAndWidthAreStoredAndDrawn() {
        val screen = editor()
        val settings = ThemeSettings.getInstance(screen)
        val border = screen.previewView!!
        // switch the light on
        screen.toggleView!!.performClick()
        quietOverlay()
        idle()
        assertTrue(screen.toggleView!!.isSelected)
        assertEquals(View.VISIBLE, screen.lockedPanel!!.visibility)
        assertTrue(PreferenceStore.MANAGER.getDefaultPreferences(app).getBoolean(ThemeSettings.KEY_ENABLED, false))
        // the second border type
        row(screen, R.id.borderTypeList, 1).performClick()
        idle()
        // the types' values are hidden names (all equal here), so the stored value is what the row gives
        assertEquals(screen.typeAdapter!!.options[1].value, settings.borderType)
        assertEquals(settings.borderType, store(settings).getString(ThemeSettings.KEY_BORDER_TYPE, "?"))
        assertEquals(settings.borderType, border.borderType)
        // a preset colour
        row(screen, R.id.borderPresetList, 1).performClick()
        idle()
        assertEquals(1, screen.colorAdapter!!.selectedIndex)
        assertFalse(screen.customMode)
        // a custom colour from the picker, darker
        screen.queryTextView!!.performClick()
        assertTrue(screen.customMode)
        val add = row(screen, R.id.borderColorList, 0)
        add.findViewById<View>(R.id.addColorIcon).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as ColorPickerDialog
        val picker = dialog.findViewById<ColorPickerView>(R.id.color_picker_view)!!
        if (picker.width == 0) layOut(picker, 600, 600)
        touch(picker, MotionEvent.ACTION_DOWN, 599f, 300f) // right edge: pure red
        touch(picker, MotionEvent.ACTION_UP, 599f, 300f)
        val slider = dialog.findViewById<BrightnessSlideBar>(R.id.brightnessSlide)!!
        if (slider.width == 0) layOut(slider, 500, 40)
        touch(slider, MotionEvent.ACTION_DOWN, 250f, 20f)
        touch(slider, MotionEvent.ACTION_UP, 250f, 20f)
        val hsv = FloatArray(3)
        Color.colorToHSV(dialog.selectedColor, hsv)
        assertEquals(0.5f, hsv[2], 0.02f)
        dialog.findViewById<View>(R.id.btnSelect)!!.performClick()
        idle()
        val chosen = String.format("#%08X", dialog.selectedColor)
        assertEquals(chosen, screen.colorListAdapter!!.colors[0])
        assertEquals(Color.parseColor(chosen), settings.getColorArray()!![0])
        assertEquals(Color.parseColor(chosen), border.colorArray[0])
        // a larger width: the first size row's slider, moved by the keys as a user can
        val bar = row(screen, R.id.borderSizeList, 0).findViewById<SeekBar>(R.id.settingSeekBar)!!
        val before = bar.progress
        repeat(4) { bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        assertTrue(bar.progress > before)
        assertEquals(bar.progress, store(settings).getInt(-1, ThemeSettings.KEY_BORDER_WIDTH))
        assertEquals(bar.progress, border.borderWidth)
    }

    @Test
    fun joystickDragTurnsTheLightAndResetRestoresDefaults() {
        val screen = editor()
        screen.toggleView!!.performClick()
        quietOverlay()
        idle()
        // the style with the joystick
        row(screen, R.id.borderStyleList, 2).performClick()
        idle()
        val rocker = screen.panelContainer!!.findViewById<RockerView>(R.id.borderRocker)!!
        if (rocker.width == 0) layOut(rocker, 400, 400)
        val anim = screen.controller!!
        touch(rocker, MotionEvent.ACTION_DOWN, 200f, 200f)
        assertTrue(anim.running)
        touch(rocker, MotionEvent.ACTION_MOVE, 215f, 200f) // to the right
        assertEquals(1f, anim.directionX, 0.01f)
        assertEquals(0f, anim.directionY, 0.01f)
        assertTrue(anim.level > 1)
        touch(rocker, MotionEvent.ACTION_MOVE, 200f, 215f) // downwards
        assertEquals(0f, anim.directionX, 0.01f)
        assertEquals(1f, anim.directionY, 0.01f)
        touch(rocker, MotionEvent.ACTION_UP, 200f, 215f)
        assertFalse(anim.running)
        // reset: confirm, and the defaults return
        val bar = row(screen, R.id.borderSizeList, 0).findViewById<SeekBar>(R.id.settingSeekBar)!!
        repeat(4) { bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        assertTrue(screen.previewView!!.borderWidth != ThemeSettings.DEFAULT_BORDER_WIDTH)
        screen.findViewById<View>(R.id.borderReset).performClick()
        idle()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.btnApply).performClick()
        idle()
        assertFalse(screen.isOn)
        assertFalse(ThemeSettings.getInstance(screen).enabled)
        assertEquals("Border light reset to its defaults",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_message).text.toString())
        assertEquals(ThemeSettings.DEFAULT_BORDER_WIDTH, screen.previewView!!.borderWidth)
        assertEquals(ThemeSettings.DEFAULT_BORDER_WIDTH, ThemeSettings.getInstance(screen).borderWidth)
    }
}
