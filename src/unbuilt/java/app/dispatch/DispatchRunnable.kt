// Not built (listed in /work/tools/stay-out.txt): the app kinds of this merged class are built from DispatchRunnableAppKinds.kt beside it; edit that file.
package app.dispatch

import android.net.Network
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import com.inmobi.media.Y3_2
import com.inmobi.media.c1
import com.inmobi.media.c_2
import com.inmobi.media.d0_2
import com.inmobi.media.d_2
import com.inmobi.media.e3_2
import com.inmobi.media.ic
import com.inmobi.media.j5
import com.inmobi.media.kf
import com.inmobi.media.lf
import com.inmobi.media.q2_2
import com.inmobi.media.r3_2
import com.inmobi.media.t1_2
import com.inmobi.media.x1_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel

import app.audio.VolumeController2
import app.audio2.HighlightAction
import app.audio2.VolumeAdapter
import app.booster.actions.BoosterFragment
import app.config.AppSettings
import app.core2.Dispatcher
import app.dialog2.EqualizerPresetDialog
import app.permissions.PreferenceStore
import app.window.HostViewHolder
import callbacks.ClickCallback
import seekbar.SeekBarBubble

import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.ColorPickerView
import lanrilor.soundspeaker.louder.view.ToastTextView

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class DispatchRunnable(val target: Any?, val kind: Int) : Runnable {

    /**
     * Each kind casts target to a different type, so the caller must pair kind with a matching
     * target. Kinds 0–13, 16 and 17 pass target straight to a static helper. Kinds 14, 15 and
     * 18–25 work on app views, settings and dialogs. Any other value reaches the ColorPickerView
     * branch.
     */
    override fun run() {
        when (kind) {
            0 -> com.inmobi.media.b_2.b(target as com.inmobi.media.b_2)
            1 -> c1.a(target as c1)
            2 -> d0_2.a(target as d0_2)
            3 -> e3_2.a(target as e3_2)
            4 -> com.inmobi.media.f0_2.b(target as d_2)
            // target must pass both casts, first to c_2 and then to ClickCallback.
            5 -> com.inmobi.media.f0_2.a((target as c_2) as ClickCallback)
            6 -> ic.a(target as ic)
            7 -> j5.a(target as Y3_2)
            8 -> kf.a(target as lf)
            9 -> q2_2.a(target as WebView)
            10 -> r3_2.b(target as Network)
            11 -> t1_2.b(target as String)
            12 -> t1_2.b(target as com.inmobi.media.k_2)
            13 -> x1_2.a(target as x1_2)
            14 -> {
                val rootView = (target as SeekBarBubble).rootView
                // The !! throws a NullPointerException if the bubble has no root view yet.
                rootView!!.visibility = View.VISIBLE
            }
            15 -> {
                (target as ToastTextView).visibility = View.GONE
            }
            16 -> InMobiUnifiedIdService.a(target as InMobiUserDataModel)
            17 -> InMobiUnifiedIdService.b(target as InMobiUnifiedIdInterface)
            18 -> {
                val fragment = target as BoosterFragment
                val context = fragment.k()
                // When k() returns null, the whole volume update is skipped.
                if (context != null) {
                    val settingsProvider = AppSettings.provider
                    // The stored percent is turned into a level through the controller, and it
                    // also sets the seek bar; toInt truncates, so a stored 75.6 shows progress 75.
                    // The thumb gets boostProgress instead, read from settings again.
                    val maxPercent = settingsProvider.getSettings(context).volumePercent()
                    val controllerProvider = VolumeController2.provider
                    val applicationContext = context.applicationContext
                    val newLevel = controllerProvider.get(applicationContext).toLevel(maxPercent)
                    // currentLevel is set before applyLevel, so the field holds the level that was
                    // just applied.
                    fragment.currentLevel = newLevel
                    fragment.audioHelper.applyLevel(newLevel)
                    fragment.volumeSeekBar.progress = maxPercent.toInt()
                    fragment.volumeThumb.setProgress(settingsProvider.getSettings(context).boostProgress())
                }
            }
            19 -> {
                val dialog = target as EqualizerPresetDialog
                // This deferred action can run after the activity starts finishing or is
                // destroyed, or after the dialog is dismissed; each of those cases skips the
                // guide.
                if (!dialog.hostActivity.isFinishing) {
                    val activity = dialog.hostActivity
                    if (!activity.isDestroyed && dialog.isShowing) {
                        val settingsProvider = AppSettings.provider
                        val settings = settingsProvider.getSettings(activity)
                        // The flag is read from preferences once and cached afterwards
                        if (settings.hintShown == null) {
                            settings.hintShown = PreferenceStore.factory.of(settings.context)
                                .readBoolean(AppSettings.KEY_HINT_SHOWN, false)
                        }
                        val hintShown = settings.hintShown
                        // hintShown cannot be null here, because the block above fills it in when
                        // it is missing.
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
                                lottieView.c()
                            }
                            com.bumptech.glide.c_2.i("", "")
                            com.bumptech.glide.c_2.i("", "")
                            // true is stored after the guide is made visible, so a later run that
                            // reads the same flag skips this block.
                            settingsProvider.getSettings(activity).storeHintShown(true)
                        }
                    }
                }
            }
            20 -> {
                val adapter = target as VolumeAdapter
                // The pending flag and the saved action are cleared together.
                adapter.pending = false
                adapter.pendingAction = null
            }
            21 -> (target as HighlightAction).invoke()
            22 -> (target as Runnable).run()
            23 -> {
                val dispatcher = target as Dispatcher
                val primary = dispatcher.primary
                val banner = dispatcher.secondary as ImageView
                // The visibility change runs while holding the lock on dispatcher.primary, and any
                // exception from it is printed and not rethrown.
                synchronized(primary) {
                    try {
                        banner.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            24 -> {
                val scrollView = (target as MellaBexActivity).scrollView
                if (scrollView != null) {
                    scrollView.k(130)
                }
            }
            25 -> {
                val holder = target as HostViewHolder
                // updateViewLayout is called only while holder.enabled is true. The
                // IllegalArgumentException that WindowManager throws for a view it does not hold
                // is printed and ignored.
                if (holder.enabled) {
                    try {
                        holder.windowManager.updateViewLayout(holder.view, holder.layoutParams)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Any kind not listed, including negative values, treats target as a
                // ColorPickerView. It applies the selected color first, then moves the selector to
                // the saved point when there is one.
                val pickerView = target as ColorPickerView
                pickerView.applyColor(pickerView.selectedColor)
                val point = pickerView.selectedPoint
                if (point != null) {
                    pickerView.moveSelector(point)
                }
            }
        }
    }
}
