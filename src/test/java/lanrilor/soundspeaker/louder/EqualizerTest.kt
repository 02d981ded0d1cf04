package lanrilor.soundspeaker.louder

import android.media.audiofx.DynamicsProcessing
import app.audio2.DynamicsEqualizer
import app.audio2.EqualizerController
import app.audio2.PresetList
import app.media.PackageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio2.EqViewHolder
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import settings2.ConfigEntry
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.audio2.BoosterFragment
import app.audio2.DynamicsEffects
import app.config.AppSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before

/**
 * The equalizer's effect path and its preset store (not through the band list, whose
 * row binding crashes on a hidden system-service name). Run alone: mvn -B -o test -Dtest=EqualizerTest
 *
 * The equalizer page (app.audio2.BoosterFragment) is hosted in a plain FragmentActivity and its view is
 * never laid out: binding a band row constructs SeekBarBubble, which casts getSystemService("") (null, a
 * hidden name) to WindowManager. Everything on the page apart from the band rows is driven as a user would.
 */
@RunWith(RobolectricTestRunner::class)
class EqualizerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

    private fun processing(): DynamicsProcessing? =
        DynamicsEqualizer::class.java.getDeclaredField("dynamicsProcessing")
            .apply { isAccessible = true }.get(DynamicsEqualizer.getInstance()) as DynamicsProcessing?

    private val bandCurve = listOf(0, 0, 0, 6, 0, 0, 0, 0, -3, 0)

    @Before
    fun newProcess() {
        // as after a restart: no effect, preset store or settings cache left from an earlier test
        DynamicsEqualizer.instance?.release()
        DynamicsEqualizer.instance = null
        DynamicsEffects.instance = null
        PresetList.instance = null
        freshInstall()
    }

    /** The equalizer page in a plain activity; its view is created but never laid out (see above). */
    private fun openEqPage(): BoosterFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        val page = BoosterFragment()
        activity.supportFragmentManager.beginTransaction().add(page, "eq").commitNow()
        idle()
        return page
    }

    private fun preEqGains(): List<Float> = (0 until 10).map { processing()!!.getPreEqBandByChannelIndex(0, it).gain }

    /**
     * What a drag of the band sliders leaves (SeekBarListener kind 1, after its preset match found none):
     * the bands can't be dragged here, their rows can't be bound.
     */
    private fun bandDragOutcome(page: BoosterFragment, levels: List<Int>) {
        levels.forEachIndexed { i, v -> page.presets!![i] = v }
        page.boosterState.customValues = page.presets
        page.boosterState.selectPreset(-1)
        page.updatePresetView(page.requireActivity())
        page.logPresetSelected(page.requireActivity())
    }

    private fun clickPresetInSheet(page: BoosterFragment, position: Int) {
        val grid = page.presetDialog!!.findViewById<RecyclerView>(R.id.rcvPresets)!!
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1400)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun bandLevelsReachTheDynamicsProcessingEqualizer() {
        val controller = PackageUtils.getInstance()
        assertTrue(controller is EqualizerController)
        controller.B(app)
        val levels = arrayListOf(0, 0, 0, 6, 0, 0, 0, 0, -3, 0)
        controller.a(levels, true)
        val dp = processing()!!
        assertEquals(6f, dp.getPreEqBandByChannelIndex(0, 3).gain, 0.01f)
        assertEquals(-3f, dp.getPreEqBandByChannelIndex(0, 8).gain, 0.01f)
        assertEquals(0f, dp.getPreEqBandByChannelIndex(0, 0).gain, 0.01f)
        controller.K()
    }

    @Test
    fun customPresetBandsSurviveInANewPresetList() {
        val list = PresetList()
        val builtIns = list.getPresets(app).size
        assertTrue(builtIns > 0)
        list.getPresets(app).add(0, ConfigEntry(-1, "Mine", listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), true, false))
        list.selectPreset(0)
        list.persist(app)

        val reread = PresetList()
        val presets = reread.getPresets(app)
        assertEquals(builtIns + 1, presets.size)
        // The stored preset's JSON keys are hidden strings (all ""), so only its bands survive;
        // the name is not checked.
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), presets[0].items)
        assertEquals(0, reread.selectedIndex)
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), reread.getActivePresets(app))
    }

    @Test
    fun editScreenDeletesTheMarkedCustomPresetAfterTheConfirm() {
        PresetList.instance = null
        val store = PresetList.getInstance()
        val presets = store.getPresets(app)
        presets.add(0, ConfigEntry(-1, "B", listOf(2, 2, 2, 2, 2, 2, 2, 2, 2, 2), true, false))
        presets.add(0, ConfigEntry(-1, "A", listOf(1, 1, 1, 1, 1, 1, 1, 1, 1, 1), true, false))
        val before = presets.size
        store.persist(app)

        val controller = Robolectric.buildActivity(EqEditActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.findViewById<RecyclerView>(R.id.presetList)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        idle()
        (grid.findViewHolderForAdapterPosition(0) as EqViewHolder).checkView.performClick()
        idle()
        activity.findViewById<View>(R.id.nextButton).performClick()
        idle()
        activity.loadingDialog!!.findViewById<View>(R.id.btnVolIncrease)!!.performClick()
        idle()

        val left = store.getPresets(activity)
        assertEquals(before - 1, left.size)
        assertEquals(listOf(2, 2, 2, 2, 2, 2, 2, 2, 2, 2), left[0].items)

        // Back closes the screen, which stores the list: a new PresetList reads it back.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        val reread = PresetList().getPresets(app)
        assertEquals(before - 1, reread.size)
        assertEquals(listOf(2, 2, 2, 2, 2, 2, 2, 2, 2, 2), reread[0].items)
    }

    @Test
    fun eqPageSwitchTurnsTheEqualizerEffectOnAndOff() {
        val page = openEqPage()
        val store = page.boosterState
        val shown = store.getPresets(app)[store.selectedIndex].items
        val switch = page.toggleButton!!
        assertFalse(switch.isSelected)

        switch.performClick()
        idle()
        assertTrue(switch.isSelected)
        assertTrue(processing()!!.getPreEqByChannelIndex(0).isEnabled)
        assertEquals(shown.map { it.toFloat() }, preEqGains())
        assertTrue(PresetList().apply { getPresets(app) }.enabled) // stored

        switch.performClick()
        idle()
        assertFalse(switch.isSelected)
        assertFalse(processing()!!.getPreEqByChannelIndex(0).isEnabled)
        assertEquals(List(10) { 0f }, preEqGains())
        assertFalse(PresetList().apply { getPresets(app) }.enabled)
    }

    @Test
    fun choosingABuiltInPresetSetsAllBandsInTheEffect() {
        val page = openEqPage()
        page.toggleButton!!.performClick()
        idle()
        bandDragOutcome(page, bandCurve)
        assertEquals(bandCurve.map { it.toFloat() }, preEqGains())

        page.presetSelector!!.performClick()
        idle()
        assertTrue(page.presetDialog!!.isShowing)
        clickPresetInSheet(page, 0)

        val store = page.boosterState
        val preset = store.getPresets(app)[0]
        assertFalse(preset.isCustom)
        assertEquals(0, store.selectedIndex)
        assertNull(store.customItems)
        assertEquals(preset.items.map { it.toFloat() }, preEqGains())
        assertEquals(preset.items, page.presets!!.map { it.toInt() })
        assertEquals(0, PresetList().apply { getPresets(app) }.selectedIndex) // stored
    }

    @Test
    fun savingTheBandsAsANamedPresetListsItAndItSurvives() {
        val page = openEqPage()
        val before = page.boosterState.getPresets(app).size
        page.toggleButton!!.performClick()
        idle()
        bandDragOutcome(page, bandCurve)
        assertTrue(page.savePresetButton!!.isSelected)

        page.savePresetButton!!.performClick()
        idle()
        val dialog = page.secondaryDialog!!
        assertEquals("Name your preset", dialog.findViewById<TextView>(R.id.preset_name_title).text.toString())
        val input = dialog.findViewById<EditText>(R.id.preset_name_input)
        assertEquals("My preset 1", input.text.toString())
        input.setText("Late night")
        dialog.findViewById<View>(R.id.preset_name_ok).performClick()
        idle()
        assertFalse(dialog.isShowing)

        val store = page.boosterState
        val saved = store.getPresets(app)[0]
        assertEquals("Late night", saved.name)
        assertTrue(saved.isCustom)
        assertEquals(bandCurve, saved.items)
        assertEquals(0, store.selectedIndex)
        assertNull(store.customItems)
        assertEquals("Late night", page.presetName!!.text.toString())
        assertEquals(bandCurve.map { it.toFloat() }, preEqGains())

        // listed first, and selected, in the preset sheet
        page.presetSelector!!.performClick()
        idle()
        val sheet = page.presetDialog!!.adapter!!
        assertEquals("Late night", sheet.items[0].name)
        assertEquals(0, sheet.selectedIndex)

        // a new store (as after a restart) reads it back first in the list; the stored preset's JSON keys
        // are hidden strings (all ""), so only its bands survive, not its name or custom flag
        val reread = PresetList()
        assertEquals(before + 1, reread.getPresets(app).size)
        assertEquals(bandCurve, reread.getPresets(app)[0].items)
        assertEquals(0, reread.selectedIndex)
    }

    @Test
    fun presetNameRulesEmptyOrUsedNamesAreRefused() {
        val page = openEqPage()
        val store = page.boosterState
        // the save button while the equalizer is off opens nothing
        page.savePresetButton!!.performClick()
        idle()
        assertNull(page.secondaryDialog)
        page.toggleButton!!.performClick()
        idle()
        // ... nor while the bands show a preset (no custom curve)
        page.savePresetButton!!.performClick()
        idle()
        assertNull(page.secondaryDialog)

        // the suggested name kept: saved, and the next suggestion's number moves on
        bandDragOutcome(page, bandCurve)
        idle()
        page.savePresetButton!!.performClick()
        idle()
        page.secondaryDialog!!.findViewById<View>(R.id.preset_name_ok).performClick()
        idle()
        assertEquals("My preset 1", store.getPresets(app)[0].name)
        val count = store.getPresets(app).size

        bandDragOutcome(page, listOf(1, 1, 1, 1, 1, 1, 1, 1, 1, 1))
        idle()
        page.savePresetButton!!.performClick()
        idle()
        val dialog = page.secondaryDialog!!
        val input = dialog.findViewById<EditText>(R.id.preset_name_input)
        val ok = dialog.findViewById<View>(R.id.preset_name_ok)
        assertEquals("My preset 2", input.text.toString())
        // empty or blank: OK off
        input.setText("")
        assertFalse(ok.isEnabled)
        input.setText("   ")
        assertFalse(ok.isEnabled)
        // a name in use (trimmed): refused, the error shows, nothing saved
        input.setText(" My preset 1 ")
        assertTrue(ok.isEnabled)
        ok.performClick()
        idle()
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.preset_name_error).visibility)
        assertEquals(count, store.getPresets(app).size)
        // a new name: saved trimmed
        input.setText(" Flat-ish ")
        ok.performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(count + 1, store.getPresets(app).size)
        assertEquals("Flat-ish", store.getPresets(app)[0].name)
    }

    @Test
    fun bassAndVirtualizerKnobsSetTheirStrengthsInTheEffect() {
        val page = openEqPage()
        // off: the knobs are locked
        val locked = page.leftThumb!!.getProgress()
        dragDial(page.leftThumb!!, 80f)
        assertEquals(locked, page.leftThumb!!.getProgress(), 0f)
        assertFalse(processing()!!.getPostEqBandByChannelIndex(0, 4).isEnabled)

        page.toggleButton!!.performClick()
        idle()
        dragDial(page.leftThumb!!, 80f)
        dragDial(page.rightThumb!!, 40f)
        idle()
        // knob 0..100 % -> -15..+15 dB on the post-EQ band 4 (bass) and band 8 (virtualizer)
        val bass = processing()!!.getPostEqBandByChannelIndex(0, 4)
        assertTrue(bass.isEnabled)
        assertEquals(9f, bass.gain, 0.01f)
        val virtualizer = processing()!!.getPostEqBandByChannelIndex(0, 8)
        assertTrue(virtualizer.isEnabled)
        assertEquals(-3f, virtualizer.gain, 0.01f)
        assertEquals(80f, AppSettings.getInstance(app).leftLevel, 0.01f)
        assertEquals(40f, AppSettings.getInstance(app).rightLevel, 0.01f)
    }
}
