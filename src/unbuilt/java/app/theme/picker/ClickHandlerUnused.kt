/*
 * Reacts to clicks on list rows and dialog buttons, choosing what to do by kind in invoke and
 * casting target and data to the types that kind expects. The clicked object p0 is only cast, to
 * check its type. Kind 6 moves a single-choice highlight in a list. Kind 10 dismisses a consent
 * dialog, logs the chosen options and sends the typed text through FeedbackMailer. Kind 13
 * dismisses a popup and runs a pending action. Kind 15 marks a preset as seen and, when it is a
 * new choice, selects it, refreshes the dialog and saves. Any other kind does nothing.
 */
package app.theme.picker

import app.billing.BillingManager
import android.content.pm.ResolveInfo
import app.ads.TouchListener
import app.analytics.AnalyticsTracker
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity as w_2
import app.mellabex.ui.BandViewHolder
import app.mellabex.ui.ColorListAdapter
import app.mellabex.ui.ColorViewHolder
import app.mellabex.ui.SettingItem
import app.mellabex.ui.SettingsAdapter
import callback.ActivityCallback
import com.bumptech.glide.c_2
import compat.PopupDialog
import constants.ActionNames
import app.audio.DialogManager
import app.audio.FeedbackMailer
import events.EventCallback
import ads2.AltGuideTask
import holder.ActivityRef
import kotlin.jvm.internal.Ref
import app.language.ui.LanAdapter
import app.language.ui.LanViewHolder
import level.LevelDialog
import config.ThemeSettings
import app.booster.actions.BoosterFragment
import app.booster.actions.ProgressUpdater
import app.booster.actions.ThemeAdapter
import app.booster.actions.ThemeType
import app.booster.actions.ThemeViewHolder
import popup.ConsentDialog
import app.dialog2.ConsentFragment
import popup.NoticeDialog
import popup.PendingAction
import popup.PresetDialog
import popup.PromptDialog
import app.theme.picker.SettingsDialogFragment
import app.permissions.PreferenceStore
import preset.PresetAdapter
import preset.PresetManager
import preset.PresetViewHolder
import app.config.AppConfig
import app.config.AppSettings
import app.vibration.VibrateStrength
import app.theme.ThemeAdapter as ThemeGridAdapter
import app.theme.ThemeManager
import app.theme.ThemeViewHolder as ThemeGridViewHolder
import app.theme.ThemeDialogFragment as UnlockThemeDialog
import ui.UiHelper
import unlock.UnlockTypes
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.setting.SettingsActivity
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity
import androidx.core.widget.ImageViewCompat

// Click callbacks shared by several dialogs and adapters, selected by kind.
/** Kinds of ClickHandler that nothing creates (6: language row, 10: feedback form dialog, 13: popup action, 15: preset row); they name classes the first commit does not hold and stay out of the build. */
class ClickHandlerUnused(val kind: Int, val target: Any?, val data: Any?) : (Any?) -> Unit {
    /**
     * Each branch first casts p0, so a click object of another type throws before any state
     * changes.
     */
    override fun invoke(p0: Any?) {
        when (kind) {
            6 -> {
                p0 as AppCompatTextView
                val holder = (target as LanViewHolder)
                val pos = holder.adapterPosition
                // -1 is RecyclerView's NO_POSITION, which a holder reports while it has no adapter
                // position; a click at that moment is ignored.
                if (pos != -1) {
                    val adapter = data as LanAdapter
                    // Tapping the row that is already selected changes nothing. Otherwise both
                    // rows are rebound: with row 2 selected, a tap on row 5 sets selectedPosition
                    // to 5 and notifies rows 2 and 5.
                    if (adapter.selectedPosition != pos) {
                        val old = adapter.selectedPosition
                        adapter.selectedPosition = pos
                        adapter.notifyItemChanged(old)
                        adapter.notifyItemChanged(adapter.selectedPosition)
                    }
                }
            }
            10 -> {
                p0 as AppCompatTextView
                val p5 = c_2.v()
                val p6 = c_2.i("", "")
                AnalyticsTracker.logEvent(p5, p6)
                val dialog = target as ConsentDialog
                // The dialog is dismissed before its selections are read.
                dialog.dismiss()
                val options = dialog.selections
                // Only selected options at index 0 or 1 log an event, and any later index is
                // skipped. With selections [true, false, true], one event is logged, for index 0.
                for ((index, selected) in options.withIndex()) {
                    if (selected) {
                        when (index) {
                            0 -> {
                                val place = c_2.v()
                                val event = c_2.i("", "")
                                AnalyticsTracker.logEvent(place, event)
                            }
                            1 -> {
                                val place = c_2.v()
                                val event = c_2.i("", "")
                                AnalyticsTracker.logEvent(place, event)
                            }
                        }
                    }
                }
                val tags = arrayListOf(c_2.i("", ""))
                c_2.i("", "")
                // data may be null. Then nv?.text.toString() gives the string "null", and that is
                // the text passed on as form.
                val nv = data as AppCompatEditText?
                nv?.text.toString().trim()
                tags.toString()
                val form = nv?.text.toString().trim()
                val action = ActionNames.DEFAULT_ACTION
                val subject = c_2.i("", "")
                // The mail gets the dialog's activity, the trimmed text, two nulls, the default
                // action name, a subject from c_2.i and a list with a single tag.
                FeedbackMailer.send(dialog.activity, form, null, null, action, subject, tags)
            }
            13 -> {
                p0 as AppCompatButton
                val ref = (target as ActivityRef)
                (ref.dialog as PopupDialog?)?.dismiss()
                val action = data as PendingAction
                action.execute()
            }
            15 -> {
                p0 as View
                val holder = (target as PresetViewHolder)
                val pos = holder.bindingAdapterPosition
                if (pos != -1) {
                    val adapter = data as PresetAdapter
                    val entry = adapter.presets[pos]
                    // isNew is cleared and the dialog updated on every valid click, even on the
                    // preset that is already selected.
                    entry.isNew = false
                    val h = adapter.listener
                    val presetDialog = h.dialog as PresetDialog
                    presetDialog.update()

                    val adapter1 = h.manager as PresetManager
                    // A click on the preset whose index equals the manager's selectedIndex stops
                    // here, with no analytics event and no change of selection.
                    if (pos != adapter1.selectedIndex) {
                        val ctx = presetDialog.activity
                        val last = adapter1.getPresets(ctx)[pos]
                        val vpos = if (last.isBuiltIn) c_2.s() else c_2.s()
                        val place = c_2.i("", "")
                        AnalyticsTracker.logEvent(vpos, place)

                        val ctx2 = presetDialog.activity
                        val manager = PresetManager.getInstance()
                        // When the shared PresetManager has no presets, nothing is selected,
                        // refreshed or saved.
                        if (manager.getPresets(ctx2).isNotEmpty()) {
                            // Order matters: the cache is cleared, the preset is selected,
                            // onChanged fires, the adapter gets the new list and selectedIndex,
                            // and save comes last, so what is stored matches what the dialog
                            // shows.
                            manager.cachedPresets = null
                            manager.select(pos)
                            presetDialog.onChanged.invoke()
                            val presetAdapter = presetDialog.adapter
                            // Without an adapter the list is not refreshed, but the selection is
                            // still saved.
                            if (presetAdapter != null) {
                                val list = manager.getPresets(ctx2)
                                val selected = manager.selectedIndex
                                presetAdapter.presets = list
                                presetAdapter.selectedIndex = selected
                                // Every row is rebound because both the old and the new selected
                                // rows change.
                                presetAdapter.notifyDataSetChanged()
                            }
                            manager.save(ctx2)
                        }
                    }
                }
            }
        }
    }
}
