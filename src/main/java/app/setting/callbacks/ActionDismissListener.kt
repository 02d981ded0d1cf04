/*
 * Runs one of several dismiss actions, chosen by kind, when a dialog closes. Kinds 0 and 1 finish
 * the feedback or crash-handling activity, and 2 to 4 hand the dismiss on to the dialog's own
 * callbacks. Kind 5 logs an event and clears presets that are both active and loaded, and any
 * other kind hides the soft keyboard. Each branch casts target to the type that kind expects, so a
 * listener built with a target that doesn't match its kind throws ClassCastException on dismiss.
 */
package app.setting.callbacks

import android.app.Activity
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsTracker
import app.anim.RateDialog
import app.audio.DialogDismissListener
import app.audio.DialogManager
import app.audio2.PresetList
import app.dialog2.EqualizerPresetDialog
import app.dialog2.PromptDialog
import app.functions.ClickCallback
import app.listeners.DismissCallback
import app.notify.NotifyDialog
import settings2.ConfigEntry
import app.state.DialogState
import app.core.PresetNameDialog as ActivityRef
import lanrilor.soundspeaker.louder.setting.FeedbackActivity
import lanrilor.soundspeaker.louder.splash.EntranceCrashHandleActivity

/**
 * Dismiss listener shared by several dialogs; [kind] selects the action run on dismiss.
 */
class ActionDismissListener(val target: Any, val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        when (kind) {
            0 -> {
                val mode = FeedbackActivity.DEFAULT_MODE
                // The shared sentinel listener hears about the dismiss before the result is set
                // and the activity finishes.
                DialogManager.sentinel.onDismiss(di)
                val feedbackActivity = target as FeedbackActivity
                // -1 is Activity.RESULT_OK, so the activity that started the feedback screen
                // receives a success result.
                feedbackActivity.setResult(-1)
                feedbackActivity.finish()
            }
            1 -> {
                val flags = EntranceCrashHandleActivity.DEFAULT_FLAGS
                val guardActivity = target as EntranceCrashHandleActivity
                guardActivity.finish()
            }
            2 -> {
                val notifyDialog = target as NotifyDialog
                NotifyDialog.prepare()
                val callback: DismissCallback? = notifyDialog.onDismissCallback
                // When the dialog has no callback set, nothing runs past prepare().
                callback?.onDismiss()
            }
            3 -> {
                val state: DialogState = (target as RateDialog).controller
                // The stored listener is called with null rather than di, and the click callback
                // is cast to a non-null type, so it must be set or the cast throws.
                val listener = state.dismissListener as DialogDismissListener?
                listener?.onDismiss(null)
                (state.clickCallback as ClickCallback).invoke()
            }
            4 -> {
                val promptDialog = target as PromptDialog
                // The dialog's own listener gets the same DialogInterface, but only while
                // shouldDismiss is true.
                if (promptDialog.shouldDismiss) {
                    promptDialog.dismissListener.onDismiss(di)
                }
            }
            5 -> {
                val category = com.bumptech.glide.c_2.s()
                val label = com.bumptech.glide.c_2.i("", "")
                AnalyticsTracker.instance.logEvent(category, label)
                val presetDialog = target as EqualizerPresetDialog
                presetDialog.hideProgress()
                val presets = PresetList.getInstance().getPresets(presetDialog.activity)
                // Only entries that are both active and loaded are deactivated; other entries keep
                // their state.
                for (entry in presets) {
                    if (entry.active && entry.loaded) {
                        entry.active = false
                    }
                }
            }
            else -> {
                // Reached by every kind outside 0 to 5; the target's activity must be a
                // FragmentActivity or the cast throws.
                val hostActivity: Activity = (target as ActivityRef).activity as FragmentActivity
                // Any exception from the lookup or from hiding the keyboard is printed and
                // swallowed, so the dismiss still completes.
                try {
                    val systemService = hostActivity.getSystemService(com.bumptech.glide.c_2.i("", ""))
                    // The is-check skips the call when the service is null or of another type;
                    // flag 0 asks for no special hide behaviour.
                    if (systemService is InputMethodManager) {
                        systemService.hideSoftInputFromWindow(hostActivity.window.decorView.windowToken, 0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
