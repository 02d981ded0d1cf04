package app.ripple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import app.tool360.rate.widget.StarRippleView

/** When the first ripple ends, the second ripple's two animations start. */
class RippleSequenceListener(
    val view: StarRippleView,
    val first: ValueAnimator,
    val second: ValueAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.animating = true
        first.start()
        second.start()
    }
}
