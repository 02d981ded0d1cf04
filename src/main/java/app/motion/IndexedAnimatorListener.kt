package app.motion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.tool360.rate.widget.StarRippleView

/** End of the last ripple animation ([index] 2): the ripple stops and [next] runs. */
class IndexedAnimatorListener(val index: Int, val view: StarRippleView, val next: Runnable) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.animating = false
        next.run()
    }
}
