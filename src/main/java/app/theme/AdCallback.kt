/*
 * Turns ad lifecycle events into screen-specific work, with kind naming the target's type: 0
 * ThemeSettingActivity, 1 SplashActivity, 2 LanActivity, 3 AdDisplayManager, and anything else
 * OpenAdLoadingActivity. For the theme screen, shown, retry and close events map to ActivityTask
 * actions 2, 0 and 1. Each task is stored as the activity's pendingTask and run at once only while
 * the activity is resumed; otherwise it is left in that slot. A finished event that the user
 * closed unlocks the theme. The splash and language screens report shown as true and retry as
 * false over the analytics channel.
 */
package app.theme

import app.adevents.AdEventListener
import ads2.AdDisplayManager
import app.ads2.AdState
import app.analytics2.FlutterAnalyticsPlugin
import app.billing3.Callback
import app.config.AdTracker
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity
import lanrilor.soundspeaker.louder.splash.SplashActivity
import lanrilor.soundspeaker.louder.splash.lan.LanActivity

/**
 * Ad event listener shared by several screens; [kind] selects what [target] is.
 */
class AdCallback(
    val target: Any,
    val kind: Int
) : AdEventListener() {

    /**
     * Only kinds 2 and 3 react to a load, and both raise the shared lock-screen flag.
     */
    override fun onLoaded() {
        when (kind) {
            2 -> {
                val act = target as LanActivity
                act.isAdPending = true
                AdState.lockScreenActive = true
            }
            3 -> {
                AdState.lockScreenActive = true
            }
        }
    }

    override fun onShown() {
        when (kind) {
            0 -> {
                val activity = target as ThemeSettingActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val task = ActivityTask(activity, 2)
                    // The task is stored first; when the activity is resumed, the task runs now
                    // and the slot is cleared, and otherwise it stays in the slot.
                    activity.pendingTask = task
                    if (activity.resumed) {
                        task.run()
                        activity.pendingTask = null
                    }
                }
            }
            1 -> {
                val activity = target as SplashActivity
                AdTracker.getInstance(activity).track(activity)
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                // A null channel means nothing is reported, but the track call has still happened.
                val cb = FlutterAnalyticsPlugin.channel
                cb?.invokeMethod(
                    com.bumptech.glide.c_2.i("", ""),
                    true,
                    Callback(7)
                )
            }
            2 -> {
                val activity = target as LanActivity
                AdTracker.getInstance(activity).track(activity)
                val cb = FlutterAnalyticsPlugin.channel
                cb?.invokeMethod(
                    com.bumptech.glide.c_2.i("", ""),
                    true,
                    Callback(7)
                )
            }
            3 -> {
                val adMgr = target as AdDisplayManager
                // A shown ad restarts the source rotation from the first entry.
                adMgr.index = 0
            }
            else -> {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                // Any other kind relaunches the ad flow on both shown and retry.
                OpenAdLoadingActivity.launchAdFlow(target as OpenAdLoadingActivity)
            }
        }
    }

    override fun onRetry() {
        when (kind) {
            0 -> {
                val activity = target as ThemeSettingActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val task = ActivityTask(activity, 0)
                    activity.pendingTask = task
                    if (activity.resumed) {
                        task.run()
                        activity.pendingTask = null
                    }
                }
            }
            1 -> {
                val activity = target as SplashActivity
                AdTracker.getInstance(activity).track(activity)
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                val cb = FlutterAnalyticsPlugin.channel
                cb?.invokeMethod(
                    com.bumptech.glide.c_2.i("", ""),
                    false,
                    Callback(7)
                )
            }
            2 -> {
                val activity = target as LanActivity
                AdTracker.getInstance(activity).track(activity)
                val cb = FlutterAnalyticsPlugin.channel
                cb?.invokeMethod(
                    com.bumptech.glide.c_2.i("", ""),
                    false,
                    Callback(7)
                )
            }
            3 -> {
                val adMgr = target as AdDisplayManager
                // A retry moves to the next entry only while the entries and the layout are still
                // held; otherwise the index goes back to 0.
                if (adMgr.entries != null && adMgr.layoutRef?.get() != null) {
                    // Move on to the next ad source; start over once all have been tried
                    val next = ++adMgr.index
                    // Example: with 3 entries, index 1 becomes 2 and the next ad is shown, while
                    // index 2 becomes 3, which resets to 0 and shows nothing.
                    if (next >= adMgr.entries!!.size) {
                        adMgr.index = 0
                        return
                    }
                    val act = adMgr.activityRef?.get()
                    // If the activity has been collected, control falls through to the reset
                    // below.
                    if (act != null) {
                        adMgr.showNextAd(act, adMgr.layoutRef!!.get()!!)
                        return
                    }
                }
                adMgr.index = 0
            }
            else -> {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                OpenAdLoadingActivity.launchAdFlow(target as OpenAdLoadingActivity)
            }
        }
    }

    override fun onFinished(userClosed: Boolean) {
        when (kind) {
            0 -> {
                // Only a close by the user unlocks the theme, and only for kind 0.
                if (userClosed) {
                    val activity = target as ThemeSettingActivity
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.unlockTheme()
                    }
                }
            }
        }
    }

    override fun onAdClose() {
        when (kind) {
            0 -> {
                val activity = target as ThemeSettingActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // Chain to next action
                    val task = ActivityTask(activity, 1)
                    activity.pendingTask = task
                    if (activity.resumed) {
                        task.run()
                        activity.pendingTask = null
                    }
                }
            }
            1 -> {
                val sp = target as SplashActivity
                // The splash screen moves on and finishes as soon as its ad closes.
                sp.navigateNext(sp)
                sp.finish()
            }
        }
    }

    override fun onLoadResult(success: Boolean) {
        when (kind) {
            0 -> {
            }
            // The splash screen keeps the load result, the language screen hides its loader only
            // on success, and kind 3 runs its adConfig callback whatever the result.
            1 -> {
                (target as SplashActivity).adLoaded = success
            }
            2 -> {
                if (success) {
                    val act = target as LanActivity
                    act.hideLoadingAnimation()
                }
            }
            3 -> {
                val cb = (target as AdDisplayManager).adConfig
                cb?.invoke()
            }
            else -> {
                // Any other kind finishes the loading screen after a load result, whether it
                // succeeded or not.
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                (target as OpenAdLoadingActivity).finish()
            }
        }
    }

    override fun onDestroy() {
    }

    private fun handleCancel() {}

    private fun handleResult(arg: Boolean) {}
}
