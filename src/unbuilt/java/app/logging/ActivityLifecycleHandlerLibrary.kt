/*
 * Handles activity lifecycle events for the measurement classes and for the app's prompt helper.
 * On create, it reads a hierarchical deep-link URI, or else the com.android.vending.referral_url
 * extra, and queues a ReferrerRunnable. On destroy, pause, resume and save-state, it updates the
 * object returned by tracker.l() while holding the lock on its m field and queues screen, session
 * and timing runnables through zzl().s. Several steps branch on the same (b as zzhj).g.y() test.
 * On resume, it also shows a pending AdManager prompt at most once per second and passes
 * activities from other packages to NotificationHelper.
 */
package app.logging

// Not built (listed in /work/tools/stay-out.txt): the first-commit lines of ActivityLifecycleHandler that
// need library internals absent from the class path, kept verbatim: the measurement (zziv) kind of every
// callback and the in-app-message prompt of onActivityResumed kind 0. ActivityLifecycleHandler.kt builds without them.
object ActivityLifecycleHandlerLibrary {
    // ---- original lines 3-4 ----
import adapters.CallbackAdapter
import ads.AdRegistry
    // ---- original lines 9-9 ----
import android.net.Uri
    // ---- original lines 11-11 ----
import android.os.SystemClock
    // ---- original lines 13-13 ----
import android.text.TextUtils
    // ---- original lines 20-29 ----
import com.google.android.gms.measurement.internal.zzhj
import com.google.android.gms.measurement.internal.zziv
import com.google.android.gms.measurement.internal.zznp
import components.ComponentContainer
import app.core3.ViewModelRef
import inject.LazyProvider
import measurement.ReferrerRunnable
import measurement.ScreenExitRunnable
import measurement.ScreenRunnable
import measurement.SessionRunnable
    // ---- original lines 31-32 ----
import app.notify.NotificationHelper
import overlay.BorderViewRegistry
    // ---- original lines 35-35 ----
import timing.TimedRunnable
    // ---- original lines 139-163 ----
                val tracker = this.owner as zziv
                /**
                 * A RuntimeException is logged instead of escaping the callback. The finally block
                 * always forwards the activity and bundle to tracker.l().s, even on the early
                 * return when the intent is null.
                 */
                try {
                    val logger = tracker.zzj().o
                    logger.b("onActivityCreated")
                    val intent = activity.intent ?: return
                    var data = intent.data
                    // When the intent data is missing or not hierarchical, the referral URL in the
                    // extras is parsed instead; an empty or missing extra leaves data null.
                    if (data == null || !data.isHierarchical) {
                        val extras = intent.extras
                        data = if (extras != null) {
                            val referralString = extras.getString("com.android.vending.referral_url")
                            if (!TextUtils.isEmpty(referralString)) Uri.parse(referralString) else null
                        } else null
                    }
                    // Only hierarchical URIs are used, because Uri.getQueryParameter throws
                    // UnsupportedOperationException on opaque ones.
                    if (data != null && data.isHierarchical) {
                        tracker.i()
                        val source = if (zznp.S(intent)) "" else "auto"
                        val referrer = data.getQueryParameter("referrer")
                        // isNotRestored is true only for a fresh creation, meaning no saved-state
                        // bundle was passed.
                        val isNotRestored = bundle == null
                        tracker.zzl().s(ReferrerRunnable(this, isNotRestored, data, source, referrer))
                    }
                } catch (e: RuntimeException) {
                    tracker.zzj().g.c("Throwable caught in onActivityCreated", e)
                } finally {
                    tracker.l().s(activity, bundle)
                }
    // ---- original lines 197-206 ----
                val tracker = this.owner as zziv
                val trackers = tracker.l()
                synchronized(trackers.m) {
                    // h is cleared only if it still points to this exact instance (===), and the
                    // check is made while holding the lock on trackers.m.
                    if (activity === trackers.h) {
                        trackers.h = null
                    }
                }
                /**
                 * trackers.g is touched here only when y() is true, the same test the save-state
                 * block uses before it reads g.
                 */
                if ((trackers.b as zzhj).g.y()) {
                    trackers.g.remove(activity)
                }
    // ---- original lines 237-261 ----
                val tracker = this.owner as zziv
                val trackers = tracker.l()
                /**
                 * Pause sets l to false and i to true under the lock; for a newly seen activity,
                 * the resume block sets l back to true and i to false.
                 */
                synchronized(trackers.m) {
                    trackers.l = false
                    trackers.i = true
                }
                /**
                 * The time is read here and passed into the runnable, so the recorded value is the
                 * pause time, not the time the queued runnable later runs.
                 */
                val realtime = SystemClock.elapsedRealtime()
                if (!(trackers.b as zzhj).g.y()) {
                    trackers.d = null
                    trackers.zzl().s(
                        TimedRunnable(trackers, realtime, 3)
                    )
                } else {
                    val screenName = trackers.x(activity)
                    // d is copied into e before d is cleared, and the screen name is read before
                    // either change.
                    trackers.e = trackers.d
                    trackers.d = null
                    trackers.zzl().s(
                        ScreenExitRunnable(trackers, screenName, realtime, 2)
                    )
                }
                val sessionTracker = tracker.m()
                val time = SystemClock.elapsedRealtime()
                sessionTracker.zzl().s(
                    SessionRunnable(sessionTracker, time, 0)
                )
    // ---- original lines 282-305 ----
                }

                /**
                 * The prompt is shown only when one is pending, at least 1000 ms have passed since
                 * the last one, and canShowPrompt agrees; for example, a resume 600 ms after the
                 * last prompt leaves it pending for a later resume.
                 */
                if (AdManager.pendingPrompt) {
                    val now = System.currentTimeMillis()
                    if (now - AdManager.lastPromptTime >= 1000L &&
                        AdManager.canShowPrompt(activity)) {
                        // The pending flag is cleared and the time stamped before showPrompt runs.
                        AdManager.pendingPrompt = false
                        AdManager.lastPromptTime = System.currentTimeMillis()
                        val registry = AdRegistry.getInstance()
                        // checkReady is called before the container is read, on both this path and
                        // the other-package path below.
                        registry.checkReady()
                        val helper = ((registry.container as ComponentContainer).helperProvider as LazyProvider)
                            .get() as NotificationHelper
                        helper.showPrompt(activity)
                    }
                }

                val className = activity.componentName.className
                val packageName = activity.packageName
                /**
                 * The match is case-sensitive. An activity class such as com.other.AdActivity
                 * inside package com.app does not start with the package name, so it goes to
                 * onForeignActivityResumed.
                 */
                if (!className.startsWith(packageName, false)) {
                    val registry2 = AdRegistry.getInstance()
                    registry2.checkReady()
                    val helper2 = ((registry2.container as ComponentContainer).helperProvider as LazyProvider)
                        .get() as NotificationHelper
                    helper2.onForeignActivityResumed(activity)
    // ---- original lines 334-372 ----
                val tracker = this.owner as zziv
                val sessionTracker = tracker.m()
                val realtime = SystemClock.elapsedRealtime()
                // The session runnable is queued with the resume time before any screen state
                // changes.
                sessionTracker.zzl().s(
                    SessionRunnable(sessionTracker, realtime, 1)
                )
                val trackers = tracker.l()
                synchronized(trackers.m) {
                    trackers.l = true
                    // Only a different instance, compared by identity, resets h and i, so resuming
                    // the same activity again leaves them unchanged. The nested synchronized takes
                    // the lock already held, which JVM monitors allow.
                    if (activity !== trackers.h) {
                        synchronized(trackers.m) {
                            trackers.h = activity
                            trackers.i = false
                        }
                        if ((trackers.b as zzhj).g.y()) {
                            trackers.j = null
                            trackers.zzl().s(
                                ScreenRunnable(trackers, 1)
                            )
                        }
                    }
                }
                // Both branches queue work. When y() is false, j is copied into d and
                // ScreenRunnable kind 0 is queued; otherwise, t records the activity and a
                // TimedRunnable is queued on the reporter from h().
                if (!(trackers.b as zzhj).g.y()) {
                    trackers.d = trackers.j
                    trackers.zzl().s(
                        ScreenRunnable(trackers, 0)
                    )
                } else {
                    trackers.t(
                        activity,
                        trackers.x(activity),
                        false
                    )
                    val reporter = (trackers.b as zzhj).h()
                    val time = SystemClock.elapsedRealtime()
                    reporter.zzl().s(
                        TimedRunnable(reporter, time, 2)
                    )
                }
    // ---- original lines 384-395 ----
                val tracker = this.owner as zziv
                val trackers = tracker.l()
                // Saving happens only when y() is true and the system passed an outState bundle.
                // The stored entry's fields are copied into a nested bundle under the
                // com.google.app_measurement.screen_service key.
                if ((trackers.b as zzhj).g.y() && bundle != null) {
                    val entry = trackers.g.get(activity)
                    if (entry != null) {
                        val stateBundle = Bundle()
                        stateBundle.putLong("", entry.c)
                        stateBundle.putString("name", entry.a)
                        stateBundle.putString("referrer_name", entry.b)
                        bundle.putBundle("com.google.app_measurement.screen_service", stateBundle)
                    }
                }
    // ---- original lines 420-422 ----
                    .buildRequest(app)
                    .build()
                // soundId is applied to app only after the request chain above has finished
                // building.
                AudioHelper.applyTo(app, soundId)
}
