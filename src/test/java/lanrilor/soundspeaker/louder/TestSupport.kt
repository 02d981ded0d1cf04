package lanrilor.soundspeaker.louder

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import app.config.AppSettings
import app.permissions.PreferenceStore
import lanrilor.soundspeaker.louder.view.BoosterThumb
import org.robolectric.android.controller.ActivityController
import java.security.Permission
import kotlin.math.cos
import kotlin.math.sin

/** Drags the dial with touch events, around its centre, until it shows [target] percent. */
fun dragDial(thumb: BoosterThumb, target: Float) {
    val c = thumb.radius
    val now = SystemClock.uptimeMillis()
    fun at(deg: Double) = floatArrayOf(c + 100f * cos(Math.toRadians(deg)).toFloat(), c + 100f * sin(Math.toRadians(deg)).toFloat())
    var deg = 90.0
    var p = at(deg)
    thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0))
    val start = thumb.getProgress()
    // find the direction that raises the level
    p = at(deg + 1)
    thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, p[0], p[1], 0))
    val dir = if (thumb.getProgress() > start) 1 else -1
    deg += 1
    var guard = 0
    while ((thumb.getProgress() < target || thumb.getProgress() > target + 0.01f) && guard++ < 2000) {
        val step = (target + 0.005f - thumb.getProgress()) * 2.7 * dir
        deg += if (Math.abs(step) > 10) Math.signum(step) * 10 else step
        p = at(deg)
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, p[0], p[1], 0))
    }
    thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p[0], p[1], 0))
}

/**
 * Each test starts as after a new install: the settings singletons of the process (one for all tests) forget what an
 * earlier test stored.
 */
fun freshInstall() {
    AppSettings.instance = null
    PreferenceStore.instances.clear()
}

/** The app ended its process (System.exit), trapped by [trapExit]. */
class ProcessEnded(val status: Int) : SecurityException("the app ended its process with status $status")

/** Runs [block] with System.exit trapped: an exit throws [ProcessEnded] instead. */
fun <R> trapExit(block: () -> R): R {
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkExit(status: Int) = throw ProcessEnded(status)
        override fun checkPermission(perm: Permission) {}
    })
    try {
        return block()
    } finally {
        System.setSecurityManager(previous)
    }
}

/**
 * Runs the screen's creation as a phone would up to its signature check, which ends the process
 * (System.exit trapped here), and hands back the screen to go on behind the check.
 */
fun <T : Activity> createUpToCheck(controller: ActivityController<T>): ActivityController<T> {
    trapExit {
        try {
            controller.create()
            throw AssertionError("the signature check of ${controller.get().javaClass.simpleName} let the screen go on")
        } catch (t: Throwable) {
            if (generateSequence(t) { it.cause }.none { it is ProcessEnded }) throw t
        }
    }
    return controller
}
