/*
 * Routes click and callback events from dialogs, adapters and image loads to one action per kind.
 * The constructor fixes an integer kind and two untyped objects, and invoke casts the argument and
 * both objects to the types that kind expects. Dialog kinds set a shared BooleanRef before
 * dismissing, so the dialog's DismissHandler can tell a button press from any other dismissal.
 * List kinds read the view holder's adapter position and ignore -1, then update the adapter's
 * data, the saved settings and the host activity. A kind paired with the wrong target, data or
 * argument type fails with a ClassCastException.
 */
package app.theme.picker

import app.billing.BillingManager
import app.ads.TouchListener
import app.analytics.AnalyticsTracker
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.FragmentActivity as w_2
import app.mellabex.ui.BandViewHolder
import app.mellabex.ui.ColorListAdapter
import app.mellabex.ui.ColorViewHolder
import app.mellabex.ui.SettingsAdapter
import callback.ActivityCallback
import com.bumptech.glide.c_2
import app.audio.DialogManager
import events.EventCallback
import ads2.AltGuideTask
import kotlin.jvm.internal.Ref
import level.LevelDialog
import config.ThemeSettings
import app.booster.actions.BoosterFragment
import app.booster.actions.ProgressUpdater
import app.booster.actions.ThemeAdapter
import app.booster.actions.ThemeType
import app.booster.actions.ThemeViewHolder
import app.dialog2.ConsentFragment
import popup.NoticeDialog
import popup.PromptDialog
import app.theme.picker.SettingsDialogFragment
import app.permissions.PreferenceStore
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
import app.dialog.SettingsDialog
/**
 * target and data carry no type of their own; invoke casts them differently for each kind.
 */
class ClickHandler(
    val kind: Int,
    val target: Any?,
    val data: Any?
) : (Any?) -> Unit {
    /**
     * p0 is cast per kind as well: a View for most button kinds, a Boolean for kind 2, a Drawable
     * for kind 5, and an AppCompatImageView for kinds 4, 16 and the fallback.
     */
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                // The flag is set before dismiss so the DismissHandler sharing this BooleanRef
                // sees a confirmed press; InfoDialog pairs this kind with DismissHandler kind 0.
                p0 as View
                (target as Ref.BooleanRef).element = true
                (data as InfoDialog).dismiss()
                val place = c_2.A()
                val event = c_2.i("", "")
                AnalyticsTracker.logEvent(place, event)
            }
            1 -> {
                // Same flag-then-dismiss order as kind 0, here for a SettingsDialog.
                p0 as View
                (target as Ref.BooleanRef).element = true
                (data as SettingsDialog).dismiss()
                val place = c_2.A()
                val event = c_2.i("", "")
                AnalyticsTracker.logEvent(place, event)
            }
            2 -> {
                // Only true opens the list dialog, and false does nothing; data must be the
                // ArrayList of strings shown as the entries.
                if (p0 as Boolean) {
                    val activity = target as SettingsActivity
                    val listener = TouchListener(activity, 3)
                    val manager = DialogManager.sentinel
                    DialogManager.show(
                        activity,
                        UiHelper.createListDialog(activity, data as ArrayList<String>, listener, manager)
                    )
                }
            }
            3 -> {
                p0 as View
                val dialog = target as LevelDialog
                // The dialog is dismissed first, and the level callback fires only when a seek bar
                // was passed in.
                dialog.dismiss()
                (data as AppCompatSeekBar?)?.let {
                    // Progress is used directly as an index into VibrateStrength.entries, so the
                    // seek bar's range must stay within 0 to entries.size - 1; progress 2, for
                    // example, picks the third strength.
                    val strength = VibrateStrength.entries[it.progress]
                    dialog.onLevelSelected.invoke(strength)
                }
            }
            4 -> {
                p0 as AppCompatImageView
                val holder = (target as ThemeGridViewHolder)
                val pos = holder.adapterPosition
                // -1 means the holder is no longer bound to a position, so the click is dropped.
                if (pos != -1) {
                    val adapter = data as ThemeGridAdapter
                    // A click on the theme that is already selected does nothing.
                    if (adapter.themes[pos].name as String != adapter.selectedTheme) {
                        val listener = adapter
                        c_2.i("", "")
                        c_2.i("", "")
                        // The theme is read from ThemeManager's list at the adapter's position, so
                        // both lists must keep the same order.
                        val theme = ThemeManager.getInstance().themes[pos]
                        val activity = listener.activity as ThemeSettingActivity
                        // pendingTheme is set before any lock check, so it stays set while the
                        // unlock dialog is open as well as when the theme is applied below.
                        activity.pendingTheme = theme
                        if (theme!!.isLocked) {
                            val unlocked = activity.unlockedThemes
                            val pending = activity.pendingTheme!!
                            // A locked theme already recorded as true in unlockedThemes skips the
                            // unlock flow and is applied like a free one.
                            if (unlocked[pending.name as String] != true) {
                                val lockedByConfig =
                                    AppConfig.getInstance(activity).lockType == UnlockTypes.lockedType()
                                c_2.i("", "")
                                c_2.i("", "")
                                // The unlock dialog appears only when the config lock type matches
                                // UnlockTypes.lockedType() and no owned product is found;
                                // otherwise the locked theme is applied directly.
                                if (lockedByConfig && !BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(activity))) {
                                    c_2.i("", "")
                                    activity.pendingTheme!!
                                    c_2.i("", "")
                                    val shown = activity.unlockDialog
                                    // Returning while an unlock dialog is still added keeps
                                    // repeated taps from stacking dialogs.
                                    if (shown != null && shown.isAdded) {
                                        return
                                    }
                                    val place = c_2.F()
                                    val event = c_2.i("", "")
                                    AnalyticsTracker.logEvent(place, event)
                                    val dialog = UnlockThemeDialog()
                                    // themeIndex carries the clicked position and onUnlock gets an
                                    // ActivityCallback on the activity; the method then returns
                                    // without applying the theme.
                                    dialog.themeIndex = pos
                                    dialog.onUnlock = ActivityCallback(activity, 18)
                                    activity.unlockDialog = dialog
                                    dialog.showIn(activity.supportFragmentManager)
                                    return
                                }
                            }
                        }
                        val pending = activity.pendingTheme!!
                        // This point is reached for unlocked themes and for locked ones that
                        // passed the checks above; the theme is applied by name and a toast
                        // follows.
                        activity.applyTheme(activity, pending.name as String)
                        val message = activity.getString(2131821081)
                        UiHelper.showToast(activity, message, false, 2)
                    }
                }
            }
            5 -> {
                p0 as Drawable
                val iv = target as AppCompatImageView
                // The drawable is set before the tint list, and a null ColorStateList in data is
                // passed on as null.
                iv.setImageDrawable(p0)
                ImageViewCompat.setImageTintList(iv, data as ColorStateList?)
            }
            7 -> {
                p0 as View
                val holder = (target as ThemeViewHolder)
                val pos = holder.adapterPosition
                if (pos != -1) {
                    val ms = ThemeType.values()[pos]
                    val adapter = data as ThemeAdapter
                    // volume and boost are the adapter's scale and offset, and the current level
                    // is (offset + 100) * scale / 100; offset 50 with scale 100, for example,
                    // gives 150.
                    val (volume, boost) = adapter.let { it.scale to it.offset }
                    // Choosing the level equal to the current one does nothing; with the numbers
                    // above, a preset of 150 is ignored.
                    if (ms.level != (boost + 100f) * volume / 100f) {
                        val runner = adapter.selectionListener
                        val guideHolder = AltGuideTask.Companion
                        val activity = runner.activity as w_2
                        // A visible guide is hidden before the new level is applied.
                        if (guideHolder.getInstance(activity).isShowing(activity)) {
                            guideHolder.getInstance(activity).hide(activity)
                        }
                        val label = ms.label
                        val place = c_2.w()
                        AnalyticsTracker.logEvent(place, label)
                        val level = ms.level
                        // Levels above 100 are split into a full base level and the extra boost.
                        val extra = if (level > 100f) level - 100f else 0f
                        // Level 150 gives extra 50 and base 100; level 80 gives extra 0 and base
                        // 80.
                        val base = if (!(level > 100f)) level else 100f
                        val host = runner.host as w_2
                        val panel = runner.panel as BoosterFragment
                        // extra and base are passed in that order, together with a ProgressUpdater
                        // built from the panel, the host and the chosen preset, and
                        // EventCallback(7).
                        panel.applyVolumeChecked(extra, base, ProgressUpdater(panel, host, ms), EventCallback(7))
                    }
                }
            }
            8 -> {
                // Same flag-then-dismiss order as kind 0, here for a ConsentFragment.
                p0 as View
                (target as Ref.BooleanRef).element = true
                (data as ConsentFragment).dismiss()
                val place = c_2.i("", "")
                val event = c_2.i("", "")
                AnalyticsTracker.logEvent(place, event)
            }
            9 -> {
                p0 as View
                val v = target as CheckBox?
                v?.let {
                    // The box is toggled by hand here, so this listener alone decides its state.
                    it.isChecked = !it.isChecked
                    val f = data as ConsentFragment
                    val state = AppSettings.getInstance(f.activity)
                    // A checked box stores showDialog = false, so checking means the dialog is not
                    // shown again; the value goes both to AppSettings and to the default
                    // preferences under KEY_SHOW_DIALOG.
                    val show = !it.isChecked
                    state.showDialog = show
                    PreferenceStore.MANAGER.getDefaultPreferences(state.context).putBoolean2(AppSettings.KEY_SHOW_DIALOG, show)
                    // Only checking logs an event; unchecking does not.
                    if (it.isChecked) {
                        val n1 = c_2.i("", "")
                        val x1 = c_2.i("", "")
                        AnalyticsTracker.logEvent(n1, x1)
                    }
                }
            }
            11 -> {
                // Same flag-then-dismiss order as kind 0; kind 12 does the same for a PromptDialog
                // and kind 14 for a NoticeDialog.
                p0 as View
                (target as Ref.BooleanRef).element = true
                val v = data as SettingsDialogFragment
                v.dismiss()
                val position2 = c_2.G()
                val event2 = c_2.i("", "")
                AnalyticsTracker.logEvent(position2, event2)
            }
            12 -> {
                p0 as View
                (target as Ref.BooleanRef).element = true
                val d = data as PromptDialog
                d.dismiss()
                val a = c_2.z()
                val b1 = c_2.i("", "")
                AnalyticsTracker.logEvent(a, b1)
            }
            14 -> {
                p0 as View
                (target as Ref.BooleanRef).element = true
                val p5 = data as NoticeDialog
                p5.dismiss()
                androidx.fragment.app.a_2.t("", "", AnalyticsTracker, c_2.i("", ""))
            }
            16 -> {
                val hv = p0 as AppCompatImageView
                val vh = target as BandViewHolder
                val pos = vh.adapterPosition
                if (pos != -1) {
                    // The new enabled state is the opposite of the clicked icon's selected state.
                    val b = !hv.isSelected
                    val o2 = data as SettingsAdapter
                    o2.isEnabled = b
                    val h = ThemeSettings
                    val activity = o2.activity
                    val settings = h.getInstance(activity)
                    val enabled = o2.isEnabled
                    settings.enabled = enabled
                    // The state is written to ThemeSettings and to its named preferences under
                    // KEY_ENABLED before the row is rebuilt.
                    PreferenceStore.MANAGER.getNamedPreferences(settings.context, settings.prefName)
                        .putBoolean2(ThemeSettings.KEY_ENABLED, enabled)
                    // The row at pos is replaced by a copy holding activeValue() when enabled or
                    // defaultValue() when disabled, and items must not be null.
                    if (o2.isEnabled) {
                        val screen = o2.items!!
                        val list = o2.items!!
                        screen[pos] = list[pos].withValue(h.getInstance(activity).activeValue())
                    } else {
                        val screen = o2.items!!
                        val list = o2.items!!
                        screen[pos] = list[pos].withValue(h.getInstance(activity).defaultValue())
                    }
                    val p19 = o2.listener
                    // The listener, if any, receives the new value and the adapter's type before
                    // the row is redrawn.
                    if (p19 != null) {
                        val mode = o2.type
                        p19.onValueChanged(pos, o2.items!![pos].value, mode)
                    }
                    o2.notifyItemChanged(pos)
                }
            }
            else -> {
                // Every kind not matched above, including 6, 10, 13 and 15, lands here and expects
                // a ColorViewHolder and a ColorListAdapter.
                p0 as AppCompatImageView
                val vh1 = target as ColorViewHolder
                val pos = vh1.adapterPosition
                if (pos != -1) {
                    val adapter1 = data as ColorListAdapter
                    // The adapter position is shifted by one while fewer than 10 colors are listed.
                    val effPos = if (adapter1.colors.size < 10) pos - 1 else pos
                    // With 5 colors listed, a click at position 3 removes colors[2]; with 12
                    // listed, position 3 removes colors[3].
                    adapter1.colors.removeAt(effPos)
                    val h1 = ThemeSettings
                    // The shortened list is saved at once, and the border preview reads the saved
                    // colors back from ThemeSettings rather than from the adapter.
                    h1.getInstance(adapter1.activity).saveColors(adapter1.colors)
                    val listener = adapter1
                    if (listener != null) {
                        val border = listener.activity as MellaBexActivity
                        // Only a previewing activity gets its border view recolored; a null color
                        // array or a missing border view leaves the border unchanged.
                        if (border.isPreviewing) {
                            val colors = h1.getInstance(border).getColors()
                            if (colors != null) {
                                border.findBorderView()?.setColorArray(colors)
                            }
                        }
                    }
                    // The whole list is redrawn because a removal shifts every later position.
                    adapter1.notifyDataSetChanged()
                }
            }
        }
    }
}
