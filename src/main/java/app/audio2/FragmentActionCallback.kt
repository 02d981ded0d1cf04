/*
 * Carries the one-argument actions that BoosterFragment hands out as function objects, chosen by
 * mode. Mode 0 takes a Boolean and either schedules a delayed activity check or runs a highlight.
 * Mode 1 handles the start button, and any other mode toggles the booster switch. Both of these
 * read the fragment's boosterState and write AppSettings flags to memory and PreferenceStore
 * together. Every branch returns Unit.
 */
package app.audio2

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsTracker
import app.audio.AudioHelper
import app.audio.FlagKeys
import app.config.AppSettings
import app.dispatch.DelayedActivityCheck
import app.dispatch.DispatchRunnable
import app.logging.LogUtils
import app.permissions.PreferenceStore
import ads2.InterstitialAdManager as PopupManager
import kotlinx.coroutines.launch

/**
 * [BoosterFragment] 中以函数对象形式传递的单参数回调，按 [mode] 区分具体动作。
 */
class FragmentActionCallback(
    val fragment: BoosterFragment,
    val activity: FragmentActivity,
    val mode: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                // p1 must be a Boolean, or this throws ClassCastException.
                val showContent = p1 as Boolean
                val fr = fragment
                if (!showContent) {
                    Handler(Looper.getMainLooper()).postDelayed(DelayedActivityCheck(25, fr, activity), 500L)
                } else {
                    val highlight = HighlightAction(fr, activity, 0)
                    // With a nonzero pending code, the highlight waits 200 ms on the fragment's
                    // handler; otherwise it runs at once.
                    if (fr.pendingCode != 0) {
                        fr.mainHandler.postDelayed(DispatchRunnable(highlight, 21), 200L)
                    } else {
                        highlight.invoke()
                    }
                }
                return Unit
            }
            1 -> {
                val fr = fragment
                // While the booster is disabled, the button only shakes.
                if (!fr.boosterState.enabled) {
                    fr.animateShake()
                } else {
                    val hostActivity = fr.activity
                    if (hostActivity != null) {
                        val category = com.bumptech.glide.c_2.q()
                        val action = com.bumptech.glide.c_2.i("", "")
                        AnalyticsTracker.logEvent(category, action)
                        fr.presetsPanel?.visibility = View.GONE
                        val settings = AppSettings.getInstance(activity)
                        settings.startClicked = true
                        PreferenceStore.getInstance(settings.context).putBoolean(AppSettings.KEY_START_CLICKED, true)
                        // The ad manager is looked up with the constructor's activity, but the ad
                        // is shown on the fragment's current host, which was null-checked above.
                        if (PopupManager.getInstance(activity).isReady(activity)) {
                            PopupManager.getInstance(activity).show(hostActivity)
                            // Launched in the host's lifecycleScope, so the pending boost is
                            // cancelled when that activity is destroyed.
                            hostActivity.lifecycleScope.launch(block = PendingBoostTask(hostActivity, fr))
                        } else {
                            fr.showPresetDialog(hostActivity)
                        }
                    }
                }
                return Unit
            }
            else -> {
                val fr = fragment
                val toggle = fr.switchView
                if (toggle != null) {
                    val selected = toggle.isSelected
                    // The switch still holds the old state, so not selected means the booster is
                    // being turned on.
                    val enable = !selected
                    if (!selected) {
                        LogUtils.log(com.bumptech.glide.c_2.i("", ""))
                    }
                    val state = fr.boosterState
                    state.enabled = enable
                    state.save(activity)
                    if (!selected) {
                        // A pending hint is consumed by this enable: the in-memory flag and its
                        // stored key are both cleared, AudioHelper is called with the current
                        // FlagKeys value, and the presets panel is hidden.
                        if (AppSettings.getInstance(activity).isHintPending()) {
                            val settings = AppSettings.getInstance(activity)
                            settings.hintPending = false
                            val context = settings.context
                            PreferenceStore.getInstance(context).putBoolean(AppSettings.KEY_HINT_PENDING, false)
                            AudioHelper.getInstance().onRequest(context, FlagKeys, FlagKeys.isOn(context))
                            fr.setPresetsVisible(false)
                        }
                    }

                    fr.updateButtonsState(activity, false)
                }
                return Unit
            }
        }
    }
}
