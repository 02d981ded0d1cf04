/*
 * Toggles the booster on and off and handles its preset buttons, with the constructor's kind
 * choosing one of four click actions for the fragment it wraps. Kind 0 flips the stored enabled
 * flag and then updates the presets' visibility. On a switch to enabled, it also counts enables,
 * shows a first-time message, may queue a dialog and resets the booster state. Kind 1 proposes a
 * unique preset name and opens a naming dialog. Kind 2 scrolls the preset list to its first row,
 * and any other kind scrolls to its last row.
 */
package app.audio2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import lanrilor.soundspeaker.louder.R
import app.analytics.AnalyticsTracker
import app.audio.AudioHelper
import app.audio.DialogManager
import app.audio.FlagKeys
import app.booster.actions.DialogResultHandler
import app.config.AppConfig
import app.config.AppSettings
import app.core.PresetNameDialog
import app.permissions.PreferenceStore
import app.ui.ActivityActionHandler
import android.widget.Toast
import kotlin.jvm.internal.Ref

class FragmentActionHandler(
    val fragment: BoosterFragment,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Each branch casts arg to the view type it expects, so passing the wrong view for a kind
     * throws a ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                arg as View
                val ctx = fragment.context ?: return
                
                // The old state is read before anything is written, so wasEnabled stays true to
                // what the user saw when they clicked.
                val wasEnabled = AppSettings.getInstance(ctx).isEnabled()
                val nextState = !wasEnabled
                val settings = AppSettings.getInstance(ctx)
                // Sets the in-memory cache and the persisted preference together so that later
                // reads through AppSettings and through PreferenceStore agree.
                settings.enabledCache = nextState
                val appContext = settings.context
                PreferenceStore.getInstance(appContext).putBoolean(AppSettings.KEY_ENABLED, nextState)
                
                val session = AudioHelper.getInstance()
                // Runs only after the new state has been both cached and stored.
                session.onRequest(appContext, FlagKeys, FlagKeys.defaultValue(appContext))
                
                fragment.setPresetsVisible(nextState)
                
                // Only a switch from disabled to enabled counts as an enable; turning it off skips
                // all the steps below.
                if (!wasEnabled) {
                    val countSettings = AppSettings.getInstance(ctx)
                    // Loads the counter from preferences on first use only; after that the cached
                    // value is used.
                    if (countSettings.enableCountCache == null) {
                        countSettings.enableCountCache = PreferenceStore.getInstance(countSettings.context)
                            .getInt(0, AppSettings.KEY_ENABLE_COUNT)
                    }
                    // For example, a stored count of 0 becomes 1 here, so the toast below shows
                    // only on the first enable ever.
                    val computedStartup = countSettings.enableCountCache!! + 1
                    val updatedSettings = AppSettings.getInstance(ctx)
                    updatedSettings.enableCountCache = computedStartup
                    PreferenceStore.getInstance(updatedSettings.context)
                        .putInt(computedStartup, AppSettings.KEY_ENABLE_COUNT)
                    if (computedStartup == 1) {
                        Toast.makeText(ctx, fragment.getString(R.string.layout_loaded_msg), Toast.LENGTH_SHORT).show()
                    }
                    
                    val config = AppConfig.getInstance(ctx)
                    // Parses the configured value as an integer and uses 3 if parsing throws.
                    val fallback: Int = try {
                        com.bumptech.glide.c_2.i("", "")
                        com.bumptech.glide.c_2.i("", "")
                        config.fallbackCountry.toInt()
                    } catch (e: Exception) {
                        android.support.v4.media.session.p_2.E(com.bumptech.glide.c_2.i("", ""), e)
                        com.bumptech.glide.c_2.i("", "")
                        com.bumptech.glide.c_2.i("", "")
                        3
                    }
                    com.bumptech.glide.c_2.i("", "")
                    fallback.toString()
                    // A value of 0 turns the dialog off; otherwise the dialog is queued only on
                    // the enable whose count equals it, e.g. the third enable when the value is 3.
                    if (fallback != 0 && fallback == computedStartup) {
                        fragment.getActivity()?.let { act ->
                            DialogManager.enqueue(act, 5, ActivityActionHandler(act, 1))
                        }
                    }
                    // Stops here unless the booster state is enabled or the toggle button is
                    // selected; otherwise the booster is turned off and its buttons are redrawn.
                    if (!fragment.boosterState.enabled && fragment.toggleButton?.isSelected != true) return
                    
                    val state = fragment.boosterState
                    state.enabled = false
                    state.refresh(ctx)
                    fragment.updateButtonsState(ctx, false)
                }
            }
            
            1 -> {
                arg as AppCompatImageView
                // While the booster is disabled, the button only shakes and no preset can be
                // saved.
                if (!fragment.boosterState.enabled) {
                    fragment.animateShake()
                    return
                }
                val trackedEvent = com.bumptech.glide.c_2.q()
                val trackedScreen = com.bumptech.glide.c_2.i("", "")
                AnalyticsTracker.logEvent(trackedEvent, trackedScreen)
                
                fragment.getActivity()?.let { act ->
                    val items = fragment.boosterState.items
                    // The list checked here is boosterState.items, but name clashes below are
                    // checked against the freshly loaded list.
                    if (items != null && !items.isEmpty()) {
                        // Counter and name are shared by reference with the dialog's result handler.
                        val counter = Ref.IntRef()
                        val settings = AppSettings.getInstance(act)
                        if (settings.presetIndexCache == null) {
                            settings.presetIndexCache = PreferenceStore.getInstance(settings.context)
                                .getInt(1, AppSettings.KEY_PRESET_INDEX)
                        }
                        counter.element = settings.presetIndexCache!!
                        val candidate = Ref.ObjectRef<String>()
                        candidate.element = act.getString(R.string.default_preset_name, counter.element.toString())
                        val allItems = fragment.boosterState.loadItems(act)
                        val existing = allItems.mapTo(ArrayList()) { it.label }
                        // Raises the number until the formatted name is not an existing label; if
                        // the names built from 1 and 2 are taken and the index is 1, the loop
                        // stops at 3.
                        while (candidate.element in existing) {
                            counter.element++
                            candidate.element = act.getString(R.string.default_preset_name, counter.element.toString())
                        }
                        // The dialog handler gets the same counter and name references, so it sees
                        // the final number the loop reached.
                        fragment.secondaryDialog = PresetNameDialog(
                            act,
                            allItems,
                            R.string.notification_title,
                            candidate.element,
                            DialogResultHandler(fragment, candidate, act, counter, 24)
                        ).dialog
                    }
                }
            }
            
            2 -> {
                (arg as AppCompatImageView)
                if (fragment.boosterState.enabled) {
                    fragment.presetList?.let { rv ->
                        val scroller = PresetSmoothScroller(rv, rv.context)
                        scroller.setTargetPosition(0)
                        rv.layoutManager?.startSmoothScroll(scroller)
                    }
                } else {
                    fragment.animateShake()
                }
            }
            
            else -> {
                (arg as AppCompatImageView)
                if (fragment.boosterState.enabled) {
                    fragment.presets?.let { list ->
                        fragment.presetList?.let { rv ->
                            val lastIdx = list.size - 1
                            val scroller = PresetSmoothScroller(rv, rv.context)
                            scroller.setTargetPosition(lastIdx)
                            rv.layoutManager?.startSmoothScroll(scroller)
                        }
                    }
                } else {
                    fragment.animateShake()
                }
            }
        }
    }
}
