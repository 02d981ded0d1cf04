/*
 * Reacts to activity lifecycle events in one of two ways, chosen by `kind`. Kind 0 treats `owner`
 * as the EZBoosterApplication and does most of the work. It keeps the list of live activities in
 * ActivityStack, counts started activities to detect going to and returning from the background,
 * and attaches or removes the border overlay for each activity. Kind 1 treats `owner` as a
 * ScreenTracker and reports created and resumed screens. State is shared through AdManager fields
 * (`currActivityRef`, `startedCount`, `configChangeOffset`, `isInBackground`) and ActivityStack
 * fields (`visibleCount`, `pendingExit`); these rely on the platform order of create, start,
 * resume, pause, stop and destroy.
 */
package app.logging

import app.core3.CallbackAdapter
import app.analytics2.FlutterAnalyticsPlugin
import analytics.ScreenTracker
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.WindowManager
import android.widget.Toast
import app.audio.AudioHelper
import callbacks.ScreenCallback
import calls.ScreenEventCall
import com.bumptech.glide.c_2
import androidx.lifecycle.ViewModelStoreOwner as ViewModelRef
import app.notify.AdManager
import app.overlay.BorderViewRegistry
import setup.AnalyticsSetup
import config.ThemeSettings
import lanrilor.soundspeaker.louder.EZBoosterApplication
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.splash.SplashActivity
import lanrilor.soundspeaker.louder.widget.WakeActivity
import app.window.HostViewHolder
import java.lang.ref.WeakReference

/**
 * `kind` selects the branch in every callback, and kinds other than 0 and 1 do nothing. With kind
 * 0, `owner` must be an EZBoosterApplication; with kind 1 it must be a ScreenTracker, or the cast
 * throws at the first callback.
 */
class ActivityLifecycleHandler(
    val owner: Any,
    val kind: Int
) : Application.ActivityLifecycleCallbacks {

    private fun clearActivity(activity: Activity) {
    }

    private fun releaseActivity(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        when (this.kind) {
            0 -> {
                val app = owner as EZBoosterApplication

                // The flag is set whatever the activity, so this block runs only for the first
                // activity created in the process.
                if (!app.localeChanged) {
                    app.localeChanged = true
                    if (activity !is SplashActivity) {
                        try {
                            FlutterAnalyticsPlugin.initialize(
                                app,
                                AnalyticsSetup.entries,
                                AnalyticsSetup.options
                            )
                        } catch (e: Exception) {
                            // A failed analytics setup is only logged, and creation carries on.
                            e.printStackTrace()
                        }
                    }

                }

                // This is recomputed on every creation, so it is true only while the most recently
                // created activity is the open-ad loading screen.
                AdManager.inOpenLoadingPage = activity is OpenAdLoadingActivity
                // A weak reference keeps AdManager from holding a destroyed activity;
                // onActivityDestroyed clears it when it still points at that activity.
                val currActivityRef = WeakReference<Activity>(activity)
                AdManager.currActivityRef = currActivityRef

                val activityStack = ActivityStack.instance()
                try {
                    // Activities are appended in creation order, so index 0 is the oldest; the
                    // two-activity check in onActivityPaused relies on this order.
                    activityStack.activities.add(activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Only ViewModelStoreOwner activities other than the splash get the overlay.
                if ((activity is ViewModelRef) && activity !is SplashActivity) {
                    val borderViewRegistry = BorderViewRegistry.getInstance(app)
                    borderViewRegistry.activityRef = WeakReference(activity as ViewModelRef)
                    val holder = BorderViewRegistry.getInstance(app)
                    c_2.i("", "")
                    c_2.i("", "")

                    // A finishing or already destroyed activity gets no overlay.
                    if (activity.isFinishing || activity.isDestroyed) {
                        c_2.i("", "")
                        c_2.i("", "")
                    } else {
                        try {
                            // This clears the refresh request, because the overlay is attached
                            // fresh below; onActivityPaused refreshes only if something sets it
                            // again.
                            ThemeSettings.getInstance(activity).pendingRefresh = false
                            val alpha: Float =
                                p_2.w(activity)
                            val hostViewHolder = HostViewHolder.from(activity)

                            hostViewHolder.configure(true, holder.currentStyle())
                            val layoutParams: WindowManager.LayoutParams? = hostViewHolder.layoutParams
                            // The alpha is applied only when the host has layout params, and
                            // applyLayout pushes the change.
                            if (layoutParams != null) {
                                layoutParams.alpha = alpha
                                hostViewHolder.applyLayout()
                            }

                            // The activity class name is passed here; onActivityDestroyed later
                            // removes the registry entry under that same name.
                            holder.attach(
                                hostViewHolder,
                                activity.applicationContext,
                                false,
                                activity.javaClass.name
                            )
                        } catch (e: Exception) {
                            c_2.i("", "")
                            c_2.i("", "")

                            // An overlay failure is only logged, and the activity still opens.
                            p_2.E(c_2.i("", ""), e)
                        }
                    }
                }
            }

            1 -> {
                // This is set on both creation and resume, so it holds the latest such activity.
                c_2.h = activity
                val simpleName = activity.javaClass.simpleName
                // Creation is reported unless the simple name matches the excluded name; `bundle
                // != null` tells the tracker the activity was restored from saved state.
                if (activity.javaClass.simpleName != c_2.i("", "")) {
                    (owner as ScreenTracker).webData(
                        simpleName,
                        bundle != null,
                        ScreenCallback(7)
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (this.kind) {
            0 -> {
                val ref = AdManager.currActivityRef
                // The reference is cleared only if it still points at this activity, so a newer
                // activity's reference survives.
                if (ref?.get() == activity) {
                    AdManager.currActivityRef = null
                }
                val activityStack = ActivityStack.instance()
                try {
                    // Removing an activity that was never added leaves the list unchanged.
                    activityStack.activities.remove(activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val holder = BorderViewRegistry.getInstance(this.owner as EZBoosterApplication)
                c_2.i("", "")
                c_2.i("", "")
                val className = activity.javaClass.name
                val viewMap = holder.holders
                val entry = viewMap.get(className)
                // Entries are keyed by class name, so a retained entry is kept. Otherwise it is
                // dropped from both `holders` and `pendingNames`.
                if (entry != null && !entry.retained) {
                    viewMap.remove(className)
                    holder.pendingNames.remove(className)
                }
            }

            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (this.kind) {
            0 -> {
                val stack = ActivityStack.instance()
                // Example: with the activities [BoosterActivity, OpenAdLoadingActivity],
                // `visibleCount` 1 and the ad screen pausing, `pendingExit` becomes true.
                // onActivityStopped overwrites it right after.
                if (!stack.pendingExit && stack.visibleCount == 1) {
                    val list = stack.activities
                    if (list.size == 2 && list[0] is BoosterActivity &&
                        list[1] is OpenAdLoadingActivity && activity is OpenAdLoadingActivity
                    ) {
                        stack.pendingExit = true
                    }
                }

                val app = this.owner as EZBoosterApplication
                val settings = ThemeSettings.getInstance(app)
                // This is cleared on every pause and set again in onActivityResumed, so it is
                // non-null only while an activity is resumed.
                settings.resumedActivityName = null
                if (settings.pendingRefresh == true) {
                    // The flag is cleared before the refresh, so one request triggers a single
                    // refresh of the pausing activity.
                    settings.pendingRefresh = false
                    BorderViewRegistry.getInstance(app)
                        .refresh(activity, false)
                }
            }

            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        when (this.kind) {
            0 -> {
                // `isInBackground` is set in onActivityStopped when `startedCount` reaches 0. The
                // first resume after that marks the return for the main screen.
                if (AdManager.isInBackground) {
                    AdManager.isInBackground = false
                    ActivityStack.instance().returnedFromBackground = true
                }

                c_2.i("", "")
                c_2.i("", "")
                activity.toString()
                c_2.i("", "")
                c_2.i("", "")

                if (AdManager.pendingToast && AdManager.canShowToast(activity)) {
                    // The flag is cleared before the toast is shown, so a pending message appears
                    // once, on the first resumed activity that `canShowToast` accepts.
                    AdManager.pendingToast = false
                    Toast.makeText(activity, AdManager.toastMessage, Toast.LENGTH_SHORT).show()
                }

                val app = this.owner as EZBoosterApplication
                ThemeSettings.getInstance(app).resumedActivityName = activity.javaClass.name
            }

            1 -> {
                c_2.h = activity
                // A screen event named after the resumed activity's simple name is queued on the
                // tracker's session and client.
                val tracker = this.owner as ScreenTracker
                val simpleName = activity.javaClass.simpleName
                val callback = ScreenCallback(7)
                val eventName = c_2.i("", "")
                val client = ScreenTracker.client
                val session = tracker.session
                ScreenEventCall(
                    session,
                    eventName,
                    client,
                    null,
                    21
                )
                    .enqueue(
                        c_2.V(simpleName),
                        CallbackAdapter(callback, 27)
                    )
            }

            else -> {
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        when (this.kind) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        when (this.kind) {
            0 -> {
                // Start runs before resume, so on a return from the background the reference is
                // not replaced here. onActivityResumed clears `isInBackground` afterwards.
                if (!AdManager.isInBackground) {
                    AdManager.currActivityRef = WeakReference(activity)
                }
                // A negative offset absorbs stops caused by configuration changes.
                if (AdManager.configChangeOffset < 0) {
                    // Example: a rotation stop sets the offset to -1, and the restart brings it
                    // back to 0 without touching `startedCount`.
                    AdManager.configChangeOffset++
                } else {
                    AdManager.startedCount++
                }

                val stack = ActivityStack.instance()
                // `visibleCount` counts every start, including those from configuration changes,
                // unlike `startedCount`.
                stack.visibleCount++

                val app = this.owner as EZBoosterApplication
                ThemeSettings.getInstance(app).inBackground = false

                // The audio toggle is re-applied on every start from the current audio state.
                val soundId = AudioHelper.getInstance()
                    .queryState(app)
                    .shouldEnable()
                AudioHelper.handleToggle(app, soundId)
            }

            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        when (this.kind) {
            0 -> {
                // Stops caused by a configuration change only lower the offset, so a rotation
                // never marks the app as backgrounded.
                if (activity.isChangingConfigurations) {
                    AdManager.configChangeOffset--
                } else {
                    AdManager.startedCount--
                    val count = AdManager.startedCount
                    // Reaching zero or below marks the app as backgrounded; onActivityResumed
                    // later turns this into `returnedFromBackground`.
                    if (count <= 0) {
                        AdManager.isInBackground = true
                    }
                }

                // The count is lowered before the check below, which reads the new value.
                ActivityStack.instance().visibleCount--

                val stack = ActivityStack.instance()
                // Example: the lone BoosterActivity stopping, so that `visibleCount` reaches 0
                // with one activity in the list, sets `pendingExit`. Stopping any other activity
                // resets it to false.
                val isSpecial = activity is SplashActivity || activity is WakeActivity ||
                        (activity is BoosterActivity && stack.visibleCount <= 0 && stack.activities.size == 1)
                stack.pendingExit = isSpecial

                // This mirrors the background state into ThemeSettings; onActivityStarted clears
                // it again.
                if (ActivityStack.instance().visibleCount == 0) {
                    val app = this.owner as EZBoosterApplication
                    ThemeSettings.getInstance(app).inBackground = true
                }
            }

            1 -> {
            }
            else -> {
            }
        }
    }
}
