/*
 * Keeps a list of the app's live activities and schedules a delayed check after each resume.
 * Activities join the list once when started and leave it only when destroyed. Each resume cancels
 * any check still waiting and posts a new one on the main looper 200 ms later, so quick successive
 * resumes leave only the last check to run. The constructor registers these callbacks with the
 * application and adds an OpenAdObserver to the lifecycle of L.i.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.L
import app.dispatch.DelayedActivityCheck
import app.lifecycle.OpenAdObserver
import app.logging.EventLogger
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.EZBoosterApplication
import java.util.ArrayList

class ActivityLifecycleTracker(application: EZBoosterApplication, config: EventLogger) : ActivityLifecycleCallbacks {
    val config: EventLogger
    /**
     * Holds activities that are started but not yet destroyed, so stopped activities stay listed.
     */
    val startedActivities: ArrayList<Activity> = ArrayList()
    var mainHandler: Handler? = null
    var pendingCheck: DelayedActivityCheck? = null

    init {
        c_2.i("", "")
        c_2.i("", "")
        this.config = config
        application.registerActivityLifecycleCallbacks(this)
        L.i.lifecycle.addObserver(OpenAdObserver(this, 1))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            // Activities restarted after a stop are not added twice.
            if (!startedActivities.contains(activity)) {
                startedActivities.add(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Cancel any check still pending for a previously resumed activity
        val runnable = pendingCheck
        if (runnable != null) {
            val handler = mainHandler
            if (handler != null) {
                handler.removeCallbacks(runnable)
            }
        }

        // The handler is created lazily and then reused, so removeCallbacks targets the handler
        // that posted the earlier check.
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }

        val check = DelayedActivityCheck(28, this, activity)

        // The check is stored so the next resume can cancel it before it fires.
        pendingCheck = check

        val postHandler = mainHandler
        if (postHandler != null) {
            postHandler.postDelayed(check, 200L)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        try {
            // Removing an activity that is not in the list leaves the list unchanged.
            startedActivities.remove(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
