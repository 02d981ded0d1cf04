/*
 * Defers several unrelated actions through one Runnable type. The constructor picks the branch
 * through kind, and run casts target to the type that branch needs, so a mismatched pair throws
 * ClassCastException only when it runs. Branches show or hide views, refresh the booster page from
 * stored settings, and show the equalizer guide once. Others clear adapter state, push a floating
 * view's layout, scroll the border screen, or reapply a picker's colour.
 */
package app.dispatch

// The app kinds of the merged class DispatchRunnable: its first-commit file DispatchRunnable.kt stays out of the build (its library kinds need library internals that are not on the class path).

import android.view.View
import android.widget.ImageView


import app.audio.VolumeController2
import app.audio2.HighlightAction
import app.audio2.VolumeAdapter
import app.booster.actions.BoosterFragment
import app.config.AppSettings
import app.core2.Dispatcher
import app.dialog2.EqualizerPresetDialog
import app.permissions.PreferenceStore
import app.window.HostViewHolder
import seekbar.SeekBarBubble

import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.ColorPickerView
import lanrilor.soundspeaker.louder.view.ToastTextView

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class DispatchRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            14 -> {
                // rootView is asserted non-null, so a bubble without one throws
                // NullPointerException here.
                val rootView = (target as SeekBarBubble).rootView
                rootView!!.visibility = View.VISIBLE
            }
            15 -> {
                (target as ToastTextView).visibility = View.GONE
            }
            18 -> {
                val fragment = target as BoosterFragment
                val context = fragment.context
                // Runs only while the fragment has a context; a null context skips the whole
                // refresh.
                if (context != null) {
                    val settingsProvider = AppSettings.provider
                    val maxPercent = settingsProvider.forContext(context).secondaryScale
                    val applicationContext = context.applicationContext
                    // The stored secondary scale drives both the applied level and the seek bar;
                    // toInt truncates, so 75.6 shows as progress 75.
                    val newLevel = VolumeController2.getStreamVolume(applicationContext).toStreamVolume(maxPercent)
                    fragment.currentLevel = newLevel
                    fragment.audioHelper.applyLevel(newLevel)
                    fragment.volumeSeekBar.progress = maxPercent.toInt()
                    fragment.volumeThumb.setProgress(settingsProvider.forContext(context).primaryScale)
                }
            }
            19 -> {
                val dialog = target as EqualizerPresetDialog
                if (!dialog.hostActivity.isFinishing) {
                    val activity = dialog.hostActivity
                    // The runnable may fire after the screen or dialog is gone, so it checks all
                    // three states before touching views.
                    if (!activity.isDestroyed && dialog.isShowing) {
                        val settingsProvider = AppSettings.provider
                        val settings = settingsProvider.forContext(activity)
                        // The flag is read from preferences once and cached afterwards
                        if (settings.hintShown == null) {
                            settings.hintShown = PreferenceStore.MANAGER.getDefaultPreferences(settings.context)
                                .getBoolean(AppSettings.KEY_HINT_SHOWN, false)
                        }
                        val hintShown = settings.hintShown
                        // Only when the hint is not yet shown: reveal the mask and guide
                        // animation, play it, then store true so later runs skip this.
                        if (!hintShown!!) {
                            val maskView = dialog.maskView
                            if (maskView != null) {
                                maskView.visibility = View.VISIBLE
                            }
                            val animationView = dialog.guideAnimation
                            if (animationView != null) {
                                animationView.visibility = View.VISIBLE
                            }
                            val lottieView = dialog.guideAnimation
                            if (lottieView != null) {
                                lottieView.playAnimation()
                            }
                            com.bumptech.glide.c_2.i("", "")
                            com.bumptech.glide.c_2.i("", "")
                            settingsProvider.forContext(activity).storeHintShown(true)
                        }
                    }
                }
            }
            20 -> {
                val adapter = target as VolumeAdapter
                // Both fields are cleared together, so the adapter is left with no pending action.
                adapter.pending = false
                adapter.pendingAction = null
            }
            21 -> (target as HighlightAction).invoke()
            22 -> (target as Runnable).run()
            23 -> {
                val dispatcher = target as Dispatcher
                val primary = dispatcher.primary
                val banner = dispatcher.secondary as ImageView
                // The hide waits for any holder of the primary object's lock; a null primary
                // throws before locking.
                synchronized(primary!!) {
                    try {
                        // Any exception from hiding the banner is printed and swallowed.
                        banner.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            24 -> {
                val scrollView = (target as MellaBexActivity).scrollView
                if (scrollView != null) {
                    scrollView.fullScroll(130)
                }
            }
            25 -> {
                val holder = target as HostViewHolder
                // Skipped unless enabled. An IllegalArgumentException from updateViewLayout, such
                // as for a view not attached to the window manager, is printed and ignored.
                if (holder.enabled) {
                    try {
                        holder.windowManager.updateViewLayout(holder.view, holder.layoutParams)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Every kind not matched above lands here, so any other kind number must come with
                // a ColorPickerView target.
                val pickerView = target as ColorPickerView
                // Reapplies the current selected colour, then moves the selector back to its saved
                // point when one exists.
                pickerView.applyColor(pickerView.selectedColor)
                val point = pickerView.selectedPoint
                if (point != null) {
                    pickerView.moveSelector(point)
                }
            }
        }
    }
}
