package app.billing3

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics.AnalyticsTracker
import app.audio.PermissionCheckFunction
import app.runtime.dispatch.DispatchRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Weekly usage report of the audio functions: [start] arms a timer for the function in use; when it fires
 * (DispatchRunnable kind 4) and the function's check still holds, the weekly event is logged once a week
 * ([isShownThisWeek]). [stop]/[switchTo] follow the function changes, as [DelayController] does.
 */
class WeeklyPromptManager {
    @JvmField var _type: BillingFunctionType? = null
    @JvmField var callback: PermissionCheckFunction? = null
    @JvmField var paused = false
    @JvmField var released = false

    val handler = Handler(Looper.getMainLooper())
    val lazyScope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    val scope: Lazy<CoroutineScope> get() = lazyScope

    private var pending: Runnable? = null

    /** Arms the timer for [type] unless one runs already. */
    fun start(context: Context, type: BillingFunctionType, callback: PermissionCheckFunction?) {
        if (_type != null) return
        _type = type
        this.callback = callback
        val task = DispatchRunnable(4, this, context.applicationContext)
        pending = task
        handler.postDelayed(task, PROMPT_DELAY_MS)
    }

    /** Keeps the running timer for the function that replaces [current]. */
    fun switchTo(context: Context, current: BillingFunctionType, next: BillingFunctionType, callback: PermissionCheckFunction?) {
        if (_type !== current) return
        _type = next
        this.callback = callback
    }

    fun stop() {
        pending?.let { handler.removeCallbacks(it) }
        reset()
    }

    fun reset() {
        pending = null
        _type = null
        callback = null
    }

    /** Stops the timer before the manager is released. */
    fun cleanup() {
        stop()
        handler.removeCallbacksAndMessages(null)
    }

    /** Logs the weekly event for the current function once this week. */
    suspend fun showWeeklyIfEligible(context: Context) {
        try {
            val type = _type
            if (!isShownThisWeek(context)) {
                prefs(context).edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply()
                AnalyticsTracker.logEvent(com.bumptech.glide.c_2.i("", ""), type?.name ?: "")
            }
        } finally {
            paused = false
        }
    }

    companion object {
        const val PROMPT_DELAY_MS = 30 * 60 * 1000L
        private const val WEEK_MS = 7 * 24 * 60 * 60 * 1000L
        private const val KEY_LAST_SHOWN = "weekly_prompt_last_shown"

        @Volatile
        @JvmField
        var instance: WeeklyPromptManager? = null

        @JvmField
        val lock = Lock()

        private fun prefs(context: Context) =
            context.getSharedPreferences("weekly_prompt", Context.MODE_PRIVATE)

        @JvmStatic
        fun isShownThisWeek(context: Context): Boolean {
            val last = prefs(context).getLong(KEY_LAST_SHOWN, 0L)
            return last > 0L && System.currentTimeMillis() - last < WEEK_MS
        }
    }

    /** Creates the shared manager on first use. */
    class Lock {
        fun instance(): WeeklyPromptManager =
            instance ?: synchronized(this) { instance ?: WeeklyPromptManager().also { instance = it } }
    }
}
