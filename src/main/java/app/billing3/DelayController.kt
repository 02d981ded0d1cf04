package app.billing3

import app.analytics.AnalyticsTracker
import app.audio.PermissionCheckFunction
import app.bridge.SharedHooks
import app.ui.util.AppUtils
import kotlin.math.ceil

/**
 * Runs a countdown timer for the current function type and reports the elapsed ticks when it is stopped
 */
class DelayController {
    val lazyHandler = lazy { android.os.Handler(android.os.Looper.getMainLooper()) } // lazily created value
    var currentFunction: BillingFunctionType? = null // current function type
    var callback: PermissionCheckFunction? = null // callback of the current function
    var timer: PlaybackConfigHandler? = null // timer for the current function
    var lastDelay: Long? = null // last reported tick count
    var paused = false // selects the shortened intervals
    var startTime: Long = 0 // time when timer was started for wait calculation
    var finished = false
    val emptyLongs: Array<Long> = arrayOf() // tick counts that get reported

    /**
     * Start the timer for a specific function unless one is already running
     * @param isOnboardingDone Selects the shortened intervals
     * @param functionType Function type to start
     * @param callback Callback of the function
     */
    fun start(isOnboardingDone: Boolean, functionType: BillingFunctionType, callback: PermissionCheckFunction?) {
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        functionType.toString()

        if (currentFunction != null) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i(
                "",
                ""
            )
            currentFunction.toString()
            com.bumptech.glide.c_2.i("", "")
            functionType.toString()
            return
        }

        this@DelayController.currentFunction = functionType
        this@DelayController.callback = callback

        restartTimer(isOnboardingDone)
    }

    /**
     * Stop the current timer, reporting the elapsed ticks first
     */
    fun stop() {
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        currentFunction.toString()

        if (currentFunction != null && callback != null && timer != null && startTime > 0) {
            val wasted = System.currentTimeMillis() - startTime
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            if (wasted > 0) {
                val delays = computeDelays(paused)
                val time = delays.component1()
                updateDelay(wasted, delays.component2(), time)
            }
        }
        reset()
    }

    /**
     * Replace the current function with a new one while its timer keeps running
     */
    fun replaceFunction(
        oldFunctionType: BillingFunctionType,
        newFunctionType: BillingFunctionType,
        callback: PermissionCheckFunction?
    ) {
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        oldFunctionType.toString()
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        newFunctionType.toString()

        if (this@DelayController.currentFunction !== oldFunctionType) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i(
                "",
                ""
            )
            oldFunctionType.toString()
            com.bumptech.glide.c_2.i(
                "",
                ""
            )
            return
        }

        if (this@DelayController.currentFunction === newFunctionType) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i(
                "",
                ""
            )
            newFunctionType.toString()
            com.bumptech.glide.c_2.i("", "")
            return
        }

        if (timer == null) {
            com.bumptech.glide.c_2.i(
                "",
                ""
            )
            com.bumptech.glide.c_2.i(
                "",
                ""
            )
            return
        }

        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        oldFunctionType.toString()
        com.bumptech.glide.c_2.i("", "")
        newFunctionType.toString()
        com.bumptech.glide.c_2.i("", "")

        // Update to the new function and callback
        this@DelayController.currentFunction = newFunctionType
        this@DelayController.callback = callback

        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        oldFunctionType.toString()
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        newFunctionType.toString()
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
    }

    /**
     * Reset all timer state and cancel any running timers
     */
    fun reset() {
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        com.bumptech.glide.c_2.i("", "")
        currentFunction.toString()
        timer?.cancel()
        timer = null
        currentFunction = null
        callback = null
    }

    /**
     * Restart the timer with new timing values
     * @param isOnboardingDone Selects the shortened intervals
     */
    fun restartTimer(isOnboardingDone: Boolean) {
        timer?.cancel()
        timer = null
        lastDelay = null
        paused = isOnboardingDone
        startTime = System.currentTimeMillis()

        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        val delays = computeDelays(paused)
        val time = delays.component1()
        val longValue = delays.component2()
        // total duration and tick interval
        val timer = PlaybackConfigHandler(time, longValue, this)
        timer.start()
        com.bumptech.glide.c_2.i("", "")

        // number of ticks
        val totalSeconds = time / longValue
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        com.bumptech.glide.c_2.i("", "")
        currentFunction.toString()

        this@DelayController.timer = timer
    }

    /**
     * Report the number of elapsed ticks when it changed and is one of [emptyLongs]
     * @param wasted Elapsed time since the timer was started
     * @param iterations Tick interval
     * @param base Total timer duration
     */
    fun updateDelay(wasted: Long, iterations: Long, base: Long) {
        // number of ticks in the whole duration
        val avg = base / iterations
        val newDelay = AppUtils.coerceLongInRange(
            ceil(wasted.toDouble() / iterations).toLong(),
            1L,
            avg
        )

        val delayChanged = (lastDelay == null || lastDelay != newDelay) && newDelay in emptyLongs

        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        com.bumptech.glide.c_2.i("", "")

        if (delayChanged) {
            AnalyticsTracker.logEvent(
                com.bumptech.glide.c_2.i("", ""),
                newDelay.toString() + com.bumptech.glide.c_2.i(
                    "",
                    ""
                )
            )
            lastDelay = newDelay
        }
    }

    /**
     * Timer duration and tick interval, both a hundred times shorter when [paused]
     */
    fun computeDelays(paused: Boolean): Pair<Long, Long> {
        var base: Long
        var longValue: Long
        if (paused) {
            base = 30 * 60 * 1000 / 100L
            longValue = 60 * 1000 / 100L
        } else {
            base = 30 * 60 * 1000L // 30 minutes
            longValue = 60 * 1000L // 1 minute per tick
        }
        return Pair<Long, Long>(base, longValue)
    }

    /** Set once the booster service released this controller. */
    var released = false

    /** Scope of the controller's background work, cancelled on release. */
    val scope = lazy { kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main) }

    /** Stops the running timer (reporting its ticks) before the controller is released. */
    fun cleanup() {
        stop()
        if (lazyHandler.isInitialized()) lazyHandler.value.removeCallbacksAndMessages(null)
    }

    companion object {
        @Volatile
        var instance: DelayController? = null
        val lock = SharedHooks()
    }
}
