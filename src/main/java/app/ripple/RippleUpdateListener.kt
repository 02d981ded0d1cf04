package app.ripple

import android.animation.ValueAnimator
import app.tool360.rate.widget.StarRippleView

/** Moves ripple value [index] of the rating dialog's ripple view with the animation. */
class RippleUpdateListener(val view: StarRippleView, val index: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.setValue(index, animation.animatedValue as Float)
    }
}
