/*
 * Provides one View.OnClickListener whose kind picks the click behaviour, casting target and
 * payload to the types that branch expects. Kind 0 runs a time-throttled callback and kind 1 calls
 * D8.a. Kind 2 removes marked equalizer presets in an EqEditActivity, kind 3 applies a colour
 * preset in a MellaBexActivity, and any other kind selects a theme in a ThemeAdapter. The casts
 * happen only on click, so a kind paired with mismatched target or payload types fails then with
 * ClassCastException.
 */
package app.audio

import android.view.View
import app.analytics.AnalyticsTracker
import com.inmobi.media.D8
import com.inmobi.media.d8_2
import config.ThemeSettings
import app.mellabex.ui.IconViewHolder
import app.mellabex.ui.PresetColorAdapter
import app.mellabex.ui.ThemeAdapter
import app.mellabex.ui.ThemeViewHolder
import app.ui.util.AppUtils
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity
import lanrilor.soundspeaker.louder.border.MellaBexActivity

// Shared click listener; kind selects which handler runs on target and payload.
class ClickDispatcher(val kind: Int, val target: Any, val payload: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Throttled click: runs the callback only once the interval stored on the view has passed
                val currentTimeMillis = System.currentTimeMillis()
                // The tags are read from target, not from the view passed to onClick, and target
                // is also what the callback receives.
                val clickedView = target as View
                // This tag holds the time of the last accepted click and is written back below;
                // with no tag the time is 0, so the first click passes.
                val lastClick = if (clickedView.getTag(2131297124) != null) {
                    clickedView.getTag(2131297124) as Long
                } else {
                    0L
                }
                // abs turns a clock set backwards into a positive gap rather than a negative one.
                val elapsed = Math.abs(currentTimeMillis - lastClick)
                val interval = if (clickedView.getTag(2131297123) != null) {
                    clickedView.getTag(2131297123) as Long
                } else {
                    -1L
                }
                // With no interval tag the interval is -1 and every click passes. With interval
                // 500 and a last click at 1000, a click at 1400 is dropped and one at 1500 runs
                // and becomes the new last click. Dropped clicks leave the stored time unchanged.
                if (elapsed >= interval) {
                    clickedView.setTag(2131297124, currentTimeMillis)
                    @Suppress("UNCHECKED_CAST")
                    (payload as (View) -> Unit).invoke(clickedView)
                }
            }
            1 -> {
                D8.a(target as D8, payload as d8_2, view)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val removedIndexes = target as ArrayList<Int>
                if (removedIndexes.size == 1) {
                    AnalyticsTracker.logEvent(com.bumptech.glide.c_2.r(), com.bumptech.glide.c_2.i("", ""))
                } else {
                    AnalyticsTracker.logEvent(com.bumptech.glide.c_2.r(), com.bumptech.glide.c_2.i("", ""))
                }
                val equalEditActivity = payload as EqEditActivity
                val equalStore = equalEditActivity.equalizerStore
                val sel = equalStore.selectedIndex
                val presets = equalStore.loadPresets(equalEditActivity)
                // The selected preset is kept as an object only if its index is in range and not
                // being removed, so it can be found again after the list shifts.
                val selectionKept = !removedIndexes.contains(sel) && sel >= 0 && sel < presets.size
                val selectedPreset = if (selectionKept) presets[sel] else null
                // Compact the list in place, dropping the presets marked for removal
                var keptCount = 0
                // In-place compaction: each preset that isn't closed moves down to keptCount in
                // order. For example, closed flags [no, yes, no] give [p0, p2, p2] with keptCount
                // 2.
                val lastIndex = presets.lastIndex
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        val item = presets[i]
                        if (!item.closed) {
                            if (keptCount != i) {
                                presets[keptCount] = item
                            }
                            keptCount++
                        }
                        if (i == lastIndex) break
                        i++
                    }
                }
                // The leftover tail from keptCount to the end is then removed back to front, so
                // each removeAt takes the current last element; in the example, one removal leaves
                // [p0, p2].
                if (keptCount < presets.size) {
                    val tailIndex = presets.lastIndex
                    if (keptCount <= tailIndex) {
                        var removeIndex = tailIndex
                        while (true) {
                            presets.removeAt(removeIndex)
                            if (removeIndex == keptCount) break
                            removeIndex--
                        }
                    }
                }
                // A removed selection falls back to index 0, with edited cleared and the selection
                // saved. A kept selection is found again by indexOf, so p2 moves from 2 to 1. An
                // out-of-range selection is left alone.
                if (removedIndexes.contains(sel)) {
                    equalStore.select(0)
                    equalStore.edited = false
                    equalStore.persistSelection(equalEditActivity)
                } else if (selectedPreset != null) {
                    equalStore.select(presets.indexOf(selectedPreset))
                }
                // Presets are saved and change listeners notified only after reselection. The
                // adapter then receives this same list and the activity's current position before
                // redrawing.
                equalStore.dirty = true
                equalStore.persistPresets(equalEditActivity)
                equalStore.notifyChanged(equalEditActivity)
                val eqPresetAdapter = equalEditActivity.presetAdapter
                val position = equalEditActivity.getCurrentPosition()
                eqPresetAdapter.items = presets
                eqPresetAdapter.selectedPosition = position
                eqPresetAdapter.notifyDataSetChanged()
                AppUtils.showCustomToast(equalEditActivity, equalEditActivity.getString(2131820727), false, 0, true)
                equalEditActivity.updateArrows()
            }
            3 -> {
                val iconViewHolder = target as IconViewHolder
                // A holder with no adapter position (-1) is ignored entirely.
                if (iconViewHolder.adapterPosition != -1) {
                    val i = iconViewHolder.adapterPosition
                    val colorAdapter = payload as PresetColorAdapter
                    val currentActivity = colorAdapter.currentActivity
                    // The colours are applied only when the adapter has an activity and the item
                    // has a label, but the highlight below moves in either case.
                    if (currentActivity != null) {
                        val name = colorAdapter.items[i].label
                        if (name != null) {
                            val activity = currentActivity.a as MellaBexActivity
                            activity.customMode = false
                            val queryTextView = activity.queryTextView
                            if (queryTextView != null) {
                                queryTextView.isSelected = false
                            }
                            val settings = ThemeSettings.holder
                            // Custom mode is switched off and the query view deselected before the
                            // key is stored, then the parsed colours go to the border view when
                            // both exist.
                            settings.instance(activity).setSelectedKey(name, false)
                            val colorArray = settings.instance(activity).parseColors()
                            if (colorArray != null) {
                                val borderView = activity.borderLightView()
                                if (borderView != null) {
                                    borderView.setColorArray(colorArray)
                                }
                            }
                        }
                    }
                    // Both the old row and the new row are refreshed; if they are the same row, it
                    // is notified twice.
                    val old = colorAdapter.selectedIndex
                    colorAdapter.selectedIndex = i
                    colorAdapter.notifyItemChanged(old)
                    colorAdapter.notifyItemChanged(colorAdapter.selectedIndex)
                }
            }
            else -> {
                // Reached for every kind other than 0 to 3. Clicking the theme that is already
                // selected does nothing. Otherwise the index updates, onSelect, if set, receives
                // the position and that option's value, and all rows redraw.
                val themeViewHolder = target as ThemeViewHolder
                val position = themeViewHolder.adapterPosition
                if (position != -1) {
                    val adapter = payload as ThemeAdapter
                    if (position != adapter.selectedIndex) {
                        adapter.selectedIndex = position
                        adapter.onSelect?.let {
                            it.onThemeSelected(position, adapter.options[position].value)
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
