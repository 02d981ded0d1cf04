/*
 * Watches lifecycle events and, depending on kind, either mirrors start/stop into a
 * VisibilityTracker flag or decides on each start whether to launch the app-open ad screen. The ad
 * path reads the activity that ListUtils.peek returns from the ActivityTracker and runs a chain of
 * checks: ad type, one-shot suppression, time since the last show, ad availability, excluded
 * screens, a loaded AdManager ad, the guide task and the activity's class name. AdState flags are
 * shared with other code and some are cleared here once used, so the order of these checks decides
 * which flag gets consumed. Only a positive result starts OpenAdLoadingActivity.
 */
package app.lifecycle

import app.ads2.AdState
import app.ads2.AppOpenAdManager
import adloader.AdLoaders
import admanager.AdManager
import ads2.GuideTask
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.tool360.common.core.activity.PolicyActivity
import app.collections.ListUtils
import com.bumptech.glide.c_2
import com.google.android.gms.ads.AdActivity
import app.config.AdType
import app.config.AppSettings
import config.AudioMonitor
import app.permissions.PreferenceStore
import strings.StringUtils2
import tracker.ActivityTracker
import app.ui.util.AppUtils
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity
import lanrilor.soundspeaker.louder.splash.SplashActivity

// kind 0 tracks visibility on a VisibilityTracker, any other kind drives the app-open ad from an ActivityTracker
class OpenAdObserver(val target: Any, val kind: Int) : LifecycleEventObserver {

    /**
     * The target is cast on every event, so a target whose type does not match kind throws a
     * ClassCastException.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        var showOpenAd = false
        when (kind) {
            0 -> {
                val tracker = target as VisibilityTracker
                if (event == Lifecycle.Event.ON_START) {
                    // Only start and stop change the flag; every other event leaves it as it was.
                    tracker.isVisible = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    tracker.isVisible = false
                }
            }
            else -> {
                val tracker = target as ActivityTracker
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        // With no started activities nothing runs, and AdState.isOpeningAd keeps
                        // its earlier value.
                        if (tracker.startedActivities.isNotEmpty()) {
                            val activity = ListUtils.peek(tracker.startedActivities) as Activity
                            c_2.i("", "")
                            c_2.i("", "")
                            // Decides whether the open ad is shown for this activity
                            run checks@{
                                // When the stored value equals the ordinal of AdType.OFF, no later
                                // check runs and showOpenAd stays false.
                                if (AudioMonitor.getInstance(activity).getIntValue() == AdType.OFF.ordinal) {
                                    c_2.i("", "")
                                } else if (AdState.suppressNextOpen) {
                                    c_2.i("", "")
                                    val loader = AdLoaders.current
                                    // The suppression flag is used up only when no loader is
                                    // showing; while one is, it stays set and also blocks the next
                                    // start.
                                    if (loader == null || !loader.isShowing) {
                                        AdState.suppressNextOpen = false
                                    }
                                } else {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    val manager = AppOpenAdManager.getInstance(activity)
                                    // A lastShowTime of -1 means it has not been read yet, so the
                                    // stored value is loaded once and then cached on the manager.
                                    if (manager.lastShowTime == -1L) {
                                        manager.lastShowTime = PreferenceStore.getInstance(activity)
                                            .getLong(0L, c_2.i("", ""))
                                    }
                                    // abs keeps the gap positive if the clock moved backwards;
                                    // e.g. last show 1000, now 4000 gives 3000, and with an
                                    // interval of 5000 no ad is shown.
                                    val elapsed = Math.abs(currentTimeMillis - manager.lastShowTime)
                                    AppSettings.getConfig(activity)
                                    c_2.i("", "")
                                    c_2.i("", "")
                                    if (elapsed < AppSettings.getConfig(activity).interval) {
                                        c_2.i("", "")
                                    } else if (!AppOpenAdManager.getInstance(activity).isAdAvailable()) {
                                        c_2.i("", "")
                                    } else if (activity !is SplashActivity
                                        && activity !is OpenAdLoadingActivity
                                        && activity !is PolicyActivity
                                    ) {
                                        // An ad already loaded in AdManager takes priority, so the
                                        // open ad is skipped.
                                        if (AdManager.instance(activity).loaded) {
                                            c_2.i("", "")
                                        } else {
                                            if (AdState.pendingGuideCheck) {
                                                val guide = GuideTask.instance(activity)
                                                // If the guide is active, or is loaded and enabled,
                                                // the guide wins: the flag is cleared and
                                                // return@checks leaves showOpenAd false.
                                                if (guide.isActive(activity) || guide.isLoaded() && guide.state.enabled) {
                                                    c_2.i("", "")
                                                    AdState.pendingGuideCheck = false
                                                    return@checks
                                                }
                                            }
                                            val name = activity.javaClass.name
                                            // Fullscreen screens from the ad SDKs named here and
                                            // the Google AdActivity are not treated as app
                                            // screens.
                                            if (activity !is AdActivity
                                                && !StringUtils2.startsWith(name, "com.bytedance.sdk.openadsdk.activity", false)
                                                && !name.endsWith("VungleActivity")
                                                && !name.endsWith("AudienceNetworkActivity")
                                                && !name.endsWith("AppLovinFullscreenActivity")
                                                && (!StringUtils2.startsWith(name, "", false)
                                                        || !name.endsWith("MBRewardVideoActivity"))
                                                && !name.endsWith("MBCommonActivity")
                                                && !name.endsWith("InMobiAdActivity")
                                            ) {
                                                val className = activity.componentName.className
                                                val packageName = activity.packageName
                                                // The ad is shown only for activities whose class
                                                // name starts with the app's package name, so
                                                // outside activities do not trigger it.
                                                showOpenAd = StringUtils2.startsWith(className, packageName, false)
                                            } else if (AdState.pendingOpen && !AppUtils.initialized) {
                                                c_2.i("", "")
                                                AdState.pendingOpen = false
                                                showOpenAd = true
                                            } else {
                                                c_2.i("", "")
                                            }
                                        }
                                    } else {
                                        c_2.i("", "")
                                        c_2.i("", "")
                                    }
                                }
                            }
                            // The flag is written on every start that reaches this point, so a
                            // false result clears an earlier true.
                            AdState.isOpeningAd = showOpenAd
                            if (showOpenAd) {
                                c_2.i("", "")
                                c_2.i("", "")
                                // OpenAdLoadingActivity is excluded by the screen check above, so
                                // its own start does not launch it again.
                                activity.startActivity(Intent(activity, OpenAdLoadingActivity::class.java))
                            }
                        }
                    }
                    // Stops only read the activity that peek returns and change no shared state.
                    Lifecycle.Event.ON_STOP -> {
                        if (tracker.startedActivities.isNotEmpty()) {
                            ListUtils.peek(tracker.startedActivities) as Activity
                            c_2.i("", "")
                            c_2.i("", "")
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
