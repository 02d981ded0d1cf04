package app.rating

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import app.context.ContextCallback

/**
 * Base of the main screen's in-app update / rating gate. [start] attaches it to the screen and runs
 * [prepare]; [getStatus] tells whether the store's update/review flow is available ([AdLoaderHolder]);
 * [sequenceAndInit] runs that flow and reports to its callback whether it showed.
 * This build has no store update/review service: the status stays "not available".
 */
abstract class AdManager {
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var updateClient: UpdateClient? = null
    @JvmField var lifecycleHook: LifecycleHook? = null
    @JvmField var host: Activity? = null
    private var status: AdLoaderHolder? = null
    private val controller = DialogController()
    private val eventTracker = EventTracker()

    abstract fun createHolder(): AdLoaderHolder

    abstract fun prepare(target: ComponentActivity)

    abstract fun requestShow(callback: ContextCallback)

    abstract fun complete()

    fun dialogController(): DialogController = controller

    fun tracker(): EventTracker = eventTracker

    fun getStatus(): AdLoaderHolder = status ?: createHolder().also { status = it }

    fun start(target: ComponentActivity) {
        host = target
        val hook = LifecycleHook(this)
        hook.attach(target)
        lifecycleHook = hook
        RatingEventHandler.get(target).recordLaunch()
        getStatus()
        prepare(target)
    }

    /** Runs the update/review flow at [step]; [callback] (a `(Boolean) -> Any?`) learns whether it showed. */
    @Suppress("UNCHECKED_CAST")
    fun sequenceAndInit(activity: Activity, step: Int, adapter: Any?, callback: Any?) {
        val shown = getStatus().isAvailable() && !activity.isFinishing
        if (shown) {
            requestShow(object : ContextCallback {
                override fun onAttach(context: Context) {
                    complete()
                }

                override fun onDetach(context: Context) {}
            })
        }
        (callback as? Function1<Any?, Any?>)?.invoke(shown)
    }

    /** The store's update client: its install-state [listener] on [manager]. */
    class UpdateClient {
        @JvmField var listener: Any? = null
        @JvmField var manager: UpdateManager? = null
    }

    class UpdateManager {
        val listeners = ArrayList<Any>()
        fun registerListener(listener: Any) {
            listeners.add(listener)
        }

        fun unregisterListener(listener: Any) {
            listeners.remove(listener)
        }
    }

    /** Shows the gate's prompt on a screen; [callback] hears the outcome. */
    class DialogController {
        @JvmField var target: Activity? = null
        @JvmField var callback: Any? = null
        fun show(target: Activity, callback: Any?) {
            this.target = target
            this.callback = callback
        }
    }

    /** Counts prompts that were completed. */
    class EventTracker {
        fun record(context: Context) {
            RatingEventHandler.get(context).recordPrompt()
        }
    }

    /** Follows the screen the gate is attached to; clears [AdManager.host] when it is destroyed. */
    class LifecycleHook(val manager: AdManager) : Application.ActivityLifecycleCallbacks {
        fun attach(activity: Activity) {
            activity.application.registerActivityLifecycleCallbacks(this)
        }

        fun detach(activity: Activity) {
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (manager.host === activity) {
                manager.host = null
                detach(activity)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
