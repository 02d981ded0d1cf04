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

/**
 * Issue 5: the equalizer's effect path and its preset store (not through the band list, whose
 * row binding crashes on a hidden system-service name). Run alone: mvn -B -o test -Dtest=EqualizerTest
 */
@RunWith(RobolectricTestRunner::class)
class EqualizerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

    private fun processing(): DynamicsProcessing? =
        DynamicsEqualizer::class.java.getDeclaredField("dynamicsProcessing")
            .apply { isAccessible = true }.get(DynamicsEqualizer.getInstance()) as DynamicsProcessing?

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
}
