/*
 * Handles a tap on an image view of the equalizer edit screen, choosing what to do by the fixed
 * mode given at construction. It works on the activity's shared preset store, whose presets carry
 * a closed mark set elsewhere. Depending on the mode it saves the presets and closes the screen,
 * opens options for one marked preset, or opens a dialog covering every marked preset.
 */
package app.audio2

import androidx.appcompat.widget.AppCompatImageView
import app.analytics.AnalyticsTracker
import app.audio.ClickDispatcher
import app.dialog2.VolumeLevelDialog
import app.feedback.FeedbackListAction
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity

/**
 * Mode 0 saves and finishes, mode 1 handles the first marked preset, and every other value takes
 * the multi-preset path.
 */
class EqViewAction(val activity: EqEditActivity, val mode: Int) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        when (mode) {
            0 -> {
                AnalyticsTracker.logEvent(com.bumptech.glide.c_2.r(), com.bumptech.glide.c_2.i("", ""))
                activity.equalizerStore.savePresets(activity)
                activity.finish()
            }
            1 -> {
                // Only the first marked preset is used; when none is marked, indexOfFirst gives -1
                // and the tap does nothing.
                val index = activity.equalizerStore.getPresets(activity).indexOfFirst { it.closed }
                if (index != -1) {
                    activity.showPresetOptions(index, true)
                }
            }
            else -> {
                // Collects the position of every marked preset, e.g. marks on presets 1 and 4 give
                // [1, 4].
                val closedIndices = activity.equalizerStore.getPresets(activity)
                    .mapIndexedNotNull { index, preset -> if (preset.closed) index else null }
                if (closedIndices.isNotEmpty()) {
                    // Only the logged event depends on the count; one mark and several marks share
                    // the same dialog path.
                    if (closedIndices.size == 1) {
                        AnalyticsTracker.logEvent(com.bumptech.glide.c_2.r(), com.bumptech.glide.c_2.i("", ""))
                    } else {
                        AnalyticsTracker.logEvent(com.bumptech.glide.c_2.r(), com.bumptech.glide.c_2.i("", ""))
                    }
                    val size = closedIndices.size
                    // The same index list goes to both the click handler and the list action, so
                    // the dialog acts on exactly the marked presets.
                    val dispatcher = ClickDispatcher(2, closedIndices, activity)
                    val action = FeedbackListAction(closedIndices, 12)
                    val dialog = VolumeLevelDialog(activity, size, dispatcher, action)
                    dialog.prepare()
                    dialog.show()
                    // The shown dialog is kept on the activity so it can be reached after this
                    // handler returns.
                    activity.loadingDialog = dialog
                }
            }
        }
    }
}
