/*
 * Carries the no-argument actions that BoosterFragment hands out as function objects, chosen by
 * mode. The actions reset the preset levels with an animated list refresh, re-enable controls,
 * schedule highlights, fetch an application-scoped LevelViewModel and scroll the page. The modes
 * share the fragment's adsShown flag: the last mode sets it, mode 2 schedules its delayed work
 * only while it is set, and mode 1 clears it.
 */
package app.audio2

import androidx.lifecycle.ViewModelProvider
import app.audio.DialogManager as BoostEvents
import app.booster.actions.LevelViewModel
import app.dispatch.DispatchRunnable
import app.media.control.DispatchRunnable as DelayedTask
import app.ui.util.AppUtils
import app.util4.AppUtils as UtilAppUtils
import lanrilor.soundspeaker.louder.EZBoosterApplication
import lanrilor.soundspeaker.louder.R

/**
 * [BoosterFragment] 中以无参函数对象形式传递的回调，按 [mode] 区分具体动作。
 */
class FragmentTaskCallback(
    val fragment: BoosterFragment,
    val mode: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val context = fragment.context
                if (context != null) {
                    val presets = fragment.boosterState.getPresets(context)
                    // selectedIndex must be within the stored presets, or this throws.
                    val selectedPreset = presets[fragment.boosterState.selectedIndex]
                    // The list is copied, so adding to or removing from fragment.presets leaves
                    // the stored preset's list unchanged.
                    fragment.presets = ArrayList(selectedPreset.items)
                    fragment.updatePresetView(context)
                    fragment.logPresetSelected(context)
                    val hint = fragment.getString(R.string.reset_hint)
                    AppUtils.showCustomToast(context, hint)
                    val listView = fragment.presetList
                    if (listView != null) {
                        val presetAdapter = fragment.volumeAdapter
                        if (presetAdapter != null) {
                            val newItems = fragment.presets
                            presetAdapter.animate = true
                            // previousValues must take the old list before values is replaced, so
                            // the adapter holds both old and new levels while animate is set.
                            presetAdapter.previousValues = presetAdapter.values
                            presetAdapter.values = newItems
                            presetAdapter.notifyDataSetChanged()
                            listView.post(DispatchRunnable(presetAdapter, 20))
                        }
                    }
                }
                return Unit
            }
            1 -> {
                fragment.enableControls()
                BoostEvents.post(3, null, false)
                fragment.adsShown = false
                return Unit
            }
            2 -> {
                if (fragment.adsShown) {
                    val handler = fragment.mainHandler
                    handler.postDelayed(HighlightRunnable(fragment, 0), 100L)
                    handler.postDelayed(DelayedTask(18), 200L)
                }
                UtilAppUtils.overlayRef?.get()?.invalidate()
                return Unit
            }
            3 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val application = activity.application
                    if (application != null) {
                        val boosterApplication = application as EZBoosterApplication
                        val factory = ViewModelProvider.AndroidViewModelFactory(application)
                        // Scoped to the application as ViewModelStoreOwner, so every caller gets
                        // the same instance. The cast fails if the application is another class.
                        return ViewModelProvider(boosterApplication, factory).get(LevelViewModel::class.java)
                    }
                }
                // Null when the fragment has no activity.
                return null
            }
            else -> {
                fragment.adsShown = true
                val view = fragment.scrollView
                val posted: Boolean?
                if (view != null) {
                    view.setCanScroll(false)
                    val height = view.height
                    // Scrolls back to x 0 and down to y equal to the view's height. With height
                    // 800 and scrollY 200, the view scrolls down by 600.
                    view.smoothScrollBy(0 - view.scrollX, height - view.scrollY)
                    posted = fragment.mainHandler.postDelayed(HighlightRunnable(fragment, 1), 200L)
                } else {
                    posted = null
                }
                // Returns the postDelayed result, or null when there is no scroll view.
                return posted
            }
        }
    }
}
