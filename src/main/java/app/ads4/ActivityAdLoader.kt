package app.ads4

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

abstract class ActivityAdLoader : RotatingAdText() {

    val stateMachine = AdStateMachine(this)
    var shown = false

    init {
        stateMachine.action = AdStateAction(this, 1)
    }

    open fun canShow(context: Context): Boolean {
        return isEnabled() &&
                stateMachine.dismissState != null &&
                !shown
    }

    open fun show(activity: Activity) {
        if (!isEnabled()) {
            notifyAdShown()
            return
        }

        context = WeakReference(activity)

        if (canShow(activity)) {
            onStart()
            notifyAdClicked()
        } else if (stateMachine.busy) {
            onStop()
        } else {
            onPause()
            stateMachine.begin(activity)
        }
    }

    val state: AdStateMachine
        get() = stateMachine

    /** A request of this slot is in flight. */
    fun isActive(context: Context): Boolean = isEnabled() && stateMachine.busy

    /** An ad of this slot is loaded and not shown yet. */
    fun isLoaded(): Boolean = stateMachine.dismissState != null

    /** The slot is on and has neither an ad nor a request in flight: a preload ([refresh]) is due. */
    fun isPending(context: Context): Boolean = isEnabled() && stateMachine.dismissState == null && !stateMachine.busy

    fun refresh(activity: Activity) {
        if (!isEnabled()) return
        context = WeakReference(activity)
        val showResult = canShow(activity)
        if (showResult) {
            stateMachine.complete(activity)
            shown = true
        } else if (stateMachine.busy) {
            onStop()
        } else {
            onPause()
            stateMachine.begin(activity)
        }
    }
}
