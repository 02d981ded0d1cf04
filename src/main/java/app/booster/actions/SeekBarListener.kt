/*
 * Routes seek bar callbacks to one of four behaviours chosen by `kind`, casting `target` and
 * `source` to the types each branch expects. Kind 0 drives a BoosterFragment's volume: progress
 * sets a stream level and the mute button's selection, touch start records the level and progress,
 * and touch stop hands the thumb and seek bar progress to applyVolumeChecked. Kind 1 serves a
 * VolumeAdapter band: touch start attaches a floating popup through the window manager, progress
 * moves the popup and writes the rounded value into the adapter's values and the host's presets
 * before matching saved presets again, and touch stop detaches the popup and persists state. Other
 * kinds write the progress into a SettingsAdapter item and swap the thumb drawable between touch
 * start and stop.
 */
package app.booster.actions

import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.audio.VolumeController2
import app.audio2.VolumeAdapter
import app.audio2.BandViewHolder as VolumeBandViewHolder
import app.mellabex.ui.BandViewHolder
import app.mellabex.ui.BandViewHolderAlt
import app.mellabex.ui.SettingItem
import app.mellabex.ui.SettingsAdapter
import app.dispatch.DispatchRunnable
import app.util2.AppUtils
import app.message.MessageBar
import savedColorIndex.ProgressRunnable
import seekbar.SeekBarLayoutListener

/**
 * Each kind needs a matching pair of `target` and `source` types; a mismatched pair throws
 * ClassCastException at that branch's first cast.
 */
class SeekBarListener(
    val kind: Int,
    val target: Any,
    val source: Any
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Runs for user drags and for programmatic changes alike; model writes are guarded by
     * fromUser, while display updates such as the posted ProgressRunnable, the mute selection and
     * the band percent also run for programmatic changes.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as BoosterFragment
                if (fromUser) {
                    // A haptic pulse fires only when the user lands exactly on 0 or 100, not for
                    // values in between.
                    if (progress == 0 || progress == 100) {
                        val vibratorHelper = fragment.volumeHelper
                        MessageBar.vibrate(vibratorHelper, null, 0, 3)
                    }
                    // The float progress is mapped to a stream level for the activity's context;
                    // it is stored in currentLevel before audioHelper applies it.
                    val level = VolumeController2.getStreamVolume((source as FragmentActivity).applicationContext).toStreamVolume(progress.toFloat())
                    fragment.currentLevel = level
                    fragment.audioHelper.applyLevel(level)
                }
                // Posting queues the runnable on the seek bar's UI thread, so it runs after this
                // callback returns.
                fragment.volumeSeekBar.post(ProgressRunnable(fragment, progress, 8))
                // Any non-zero progress selects the mute button; progress 0 deselects it.
                var selected = false
                if (progress != 0) {
                    selected = true
                }
                val btn = fragment.muteButton
                if (btn != null) {
                    btn.isSelected = selected
                }
            }
            1 -> {
                val holder = target as VolumeBandViewHolder
                val popup = holder.presenter
                val adapter = source as VolumeAdapter
                // The index is mapped to a band value and rounded for the popup text; values[pos]
                // is written from a separately computed value below.
                val level = adapter.indexToValue(progress)
                val rounded = AppUtils.roundFloat(level)
                if (fromUser) {
                    // The popup needs a root view here; the `!!` throws if it has none.
                    val width = popup.rootView!!.width
                    val heightVal = popup.rootView!!.height
                    popup.updatePosition(seekBar, progress, width, heightVal)
                    popup.showProgress(rounded)
                }
                // For example, progress 25 with maxProgress 100 draws the band at 0.25.
                val fraction = progress.toFloat() / adapter.maxProgress.toFloat()
                holder.progressView.setPercent(fraction)
                if (fromUser) {
                    val values = adapter.values
                    if (values != null) {
                        val pos = holder.bindingAdapterPosition
                        // Skips holders that are not bound to a position and positions beyond the
                        // values list.
                        if (pos != RecyclerView.NO_POSITION && pos < values.size) {
                            // With useFloatValues the band value is scaled by 100 before rounding,
                            // so 0.35 is stored as 35; otherwise the value is rounded unscaled.
                            val finalValue = if (adapter.useFloatValues) {
                                AppUtils.roundFloat(adapter.indexToValue(progress) * 100.0f)
                            } else {
                                AppUtils.roundFloat(adapter.indexToValue(progress))
                            }
                            // Writes and re-matches presets only when the stored value is missing
                            // or differs, so repeated callbacks with the same rounded value do
                            // nothing.
                            if (values[pos] == null || values[pos]!!.toInt() != finalValue) {
                                values[pos] = finalValue
                                val parent = adapter.listener
                                val booster = parent.host
                                val presets = booster.presets!!
                                // The host's presets may be shorter than the adapter's values;
                                // positions past their end are not copied.
                                if (pos < presets.size) {
                                    presets[pos] = finalValue
                                    val activity = parent.activity
                                    val state = booster.boosterState
                                    val state2 = state
                                    val items = state2.loadPresets(activity)

                                    // first preset whose band values all equal the current ones
                                    var matchIndex = -1
                                    val iterator = items.listIterator()
                                    while (iterator.hasNext()) {
                                        val item = iterator.next()
                                        var matched = true
                                        // A preset with no band values counts as a match. Each
                                        // index of a preset's band list is read from presets, so
                                        // presets must be at least as long as every saved preset's
                                        // list.
                                        if (item.items.isNotEmpty()) {
                                            for (i in item.items.indices) {
                                                val value = item.items[i].toInt()
                                                val presetVal = presets[i]
                                                if (presetVal == null || value != presetVal) {
                                                    matched = false
                                                }
                                            }
                                        }
                                        if (matched) {
                                            // After next(), previousIndex() is the index of the
                                            // preset just compared.
                                            matchIndex = iterator.previousIndex()
                                            break
                                        }
                                    }

                                    // With no match the current bands become the custom values and
                                    // the selection is -1; the analytics event is logged only when
                                    // custom values were null or empty beforehand.
                                    if (matchIndex == -1) {
                                        val existing = booster.boosterState.customValues
                                        if (existing == null || existing.isEmpty()) {
                                            val name = com.bumptech.glide.c_2.q()
                                            val extra = com.bumptech.glide.c_2.i("", "")
                                            AnalyticsTracker.logEvent(name, extra)
                                        }
                                        booster.boosterState.customValues = booster.presets
                                        booster.boosterState.selectPreset(-1)
                                    } else {
                                        // A match clears any custom values and selects that
                                        // preset.
                                        booster.boosterState.customValues = null
                                        booster.boosterState.selectPreset(matchIndex)
                                    }

                                    // The preset view is refreshed and the selection logged before
                                    // listeners are notified.
                                    booster.updatePresetView(activity)
                                    booster.logPresetSelected(activity)
                                    booster.boosterState.notifyChanged(activity)
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                val holder = target as BandViewHolder
                val pos = holder.adapterPosition
                // Only user changes at a bound position are stored; the item is replaced with a
                // copy holding the new progress, and the listener, if any, gets the position,
                // progress and adapter type.
                if (pos != RecyclerView.NO_POSITION && fromUser) {
                    val adapter = source as SettingsAdapter
                    val items = adapter.items!!
                    items[pos] = SettingItem.withValue(items[pos], progress)
                    val listener = adapter.listener
                    if (listener != null) {
                        listener.onValueChanged(pos, progress, adapter.type)
                    }
                }
            }
            else -> {
                // Same steps as kind 2, but the holder is a BandViewHolderAlt.
                val holder = target as BandViewHolderAlt
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION && fromUser) {
                    val adapter = source as SettingsAdapter
                    val items = adapter.items!!
                    items[pos] = SettingItem.withValue(items[pos], progress)
                    val listener = adapter.listener
                    if (listener != null) {
                        listener.onValueChanged(pos, progress, adapter.type)
                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        when (kind) {
            0 -> {
                val fragment = target as BoosterFragment
                // Both snapshots are taken before this drag's onProgressChanged calls write
                // currentLevel.
                fragment.lastLevel = fragment.audioHelper.readLevel()
                fragment.seekProgress = fragment.volumeSeekBar.progress
            }
            1 -> {
                val adapter = source as VolumeAdapter
                if (seekBar != null) {
                    val holder = target as VolumeBandViewHolder
                    val popup = holder.presenter
                    val level = adapter.indexToValue(seekBar.progress)
                    val rounded = AppUtils.roundFloat(level)

                    // Visibility 4 is View.INVISIBLE; the popup stays hidden while it is
                    // positioned.
                    popup.rootView!!.visibility = 4
                    // The attached flag keeps the root view from being added twice, which the
                    // window manager rejects with an exception.
                    if (!popup.attached) {
                        val anchor = popup.anchorRect
                        // The anchor is the seek bar's visible rect in screen coordinates, with
                        // top moved down by paddingLeft and bottom moved up by paddingRight; for
                        // example, top 200 and paddingLeft 16 give 216.
                        seekBar.getGlobalVisibleRect(anchor)
                        val top = anchor.top
                        val left = seekBar.paddingLeft
                        anchor.top = top + left
                        val bottom = anchor.bottom
                        val right = seekBar.paddingRight
                        anchor.bottom = bottom - right

                        val positionCoord = IntArray(2)
                        seekBar.getLocationInWindow(positionCoord)
                        val screenPosCoord = IntArray(2)
                        seekBar.getLocationOnScreen(screenPosCoord)
                        // Equal Y positions in the window and on the screen mean the window begins
                        // at the top of the screen; the popup keeps this as adjustForStatusBar.
                        popup.adjustForStatusBar = positionCoord[1] == screenPosCoord[1]

                        val width = popup.rootView!!.width
                        // A width of 0 means the popup has not been laid out, so positioning waits
                        // for the layout listener.
                        if (width <= 0) {
                            popup.rootView!!.viewTreeObserver.addOnGlobalLayoutListener(
                                SeekBarLayoutListener(popup, seekBar)
                            )
                        } else {
                            val heightVal = popup.rootView!!.height
                            popup.updatePosition(seekBar, seekBar.progress, width, heightVal)
                        }

                        popup.windowManager.addView(popup.rootView, popup.layoutParams)
                        popup.attached = true
                    }

                    // Runs on every touch start, including when the popup was already attached.
                    val widthNow = popup.rootView!!.width
                    val heightNow = popup.rootView!!.height
                    popup.updatePosition(seekBar, seekBar.progress, widthNow, heightNow)
                    popup.showProgress(rounded)

                    // Posted to the main looper so it runs 100 ms after the touch starts.
                    Handler(Looper.getMainLooper()).postDelayed(
                        DispatchRunnable(popup, 14),
                        100L
                    )
                }
                // The vibration runs even when seekBar is null.
                val bar = adapter.listener.host.contextHelper
                if (bar != null) {
                    MessageBar.vibrate(bar, null, 1, 1)
                }
            }
            2 -> {
                if (seekBar != null) {
                    val adapter = source as SettingsAdapter
                    // While touched, the thumb uses the adapter's unusedRes drawable;
                    // onStopTrackingTouch sets disabledThumbRes.
                    seekBar.setThumb(ContextCompat.getDrawable(adapter.activity, adapter.unusedRes))
                }
            }
            else -> {
                if (seekBar != null) {
                    val adapter = source as SettingsAdapter
                    seekBar.setThumb(ContextCompat.getDrawable(adapter.activity, adapter.unusedRes))
                }
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when (kind) {
            0 -> {
                val fragment = target as BoosterFragment
                val vol = fragment.volumeSeekBar.progress
                // Two ViewModelSupplier instances, kinds 3 and 4, are passed along with the two
                // progress values.
                fragment.applyVolumeChecked(
                    fragment.volumeThumb.getProgress(),
                    vol,
                    ViewModelSupplier(fragment, 3),
                    ViewModelSupplier(fragment, 4)
                )
            }
            1 -> {
                val holder = target as VolumeBandViewHolder
                val popup = holder.presenter
                // Clearing attached after removal lets the next touch start add the popup again.
                popup.rootView!!.visibility = 4
                if (popup.attached) {
                    popup.windowManager.removeViewImmediate(popup.rootView)
                    popup.attached = false
                }
                val parent = (source as VolumeAdapter).listener
                val booster = parent.host
                val view = booster.contextHelper
                if (view != null) {
                    // Any vibration still running from the drag is cancelled at release.
                    val vibrator = view.vibrator as Vibrator?
                    if (vibrator != null) {
                        vibrator.cancel()
                    }
                }
                // State is persisted once per drag, at release, rather than on every progress
                // change.
                booster.boosterState.persist(parent.activity)
            }
            2 -> {
                if (seekBar != null) {
                    val adapter = source as SettingsAdapter
                    seekBar.setThumb(ContextCompat.getDrawable(adapter.activity, adapter.disabledThumbRes))
                }
            }
            else -> {
                if (seekBar != null) {
                    val adapter = source as SettingsAdapter
                    seekBar.setThumb(ContextCompat.getDrawable(adapter.activity, adapter.disabledThumbRes))
                }
            }
        }
    }
}
