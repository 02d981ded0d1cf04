/*
 * Drives one link of a chained star bounce. On every frame it makes one of the owner's four blink
 * stars visible and scales it evenly on both axes to the animated value. Once the scale passes
 * 1.35 it starts the next animator it was handed, so each star sets off the following one. Each
 * frame is also passed to the owner's stopBlink, whatever the variant.
 */
package app.anim

import android.animation.ValueAnimator
import android.view.View

class ScaleUpdateListener(
    val owner: RateDialog,
    val animator: ValueAnimator,
    val variant: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(value: ValueAnimator) {
        // Variants 0, 1 and 2 drive blinkStar2, blinkStar3 and blinkStar4. Any other value, such
        // as the 3 used for the first link in StartAnimationTask, drives blinkStar1.
        when (variant) {
            0 -> {
                // The visibility check avoids a redundant set on every frame once the star is
                // shown.
                if (owner.blinkStar2?.visibility != View.VISIBLE) {
                    owner.blinkStar2?.visibility = View.VISIBLE
                }
                val scale = value.animatedValue as Float
                owner.blinkStar2?.scaleX = scale
                owner.blinkStar2?.scaleY = scale
                // With the 0.4 → 1.4 → 1.0 curve, values above 1.35 occur only near the overshoot.
                // The next star therefore starts while this one settles back. The check runs on
                // every frame above the threshold, not just once.
                if (scale > 1.35f) {
                    animator.start()
                }
                owner.stopBlink(value)
            }

            1 -> {
                if (owner.blinkStar3?.visibility != View.VISIBLE) {
                    owner.blinkStar3?.visibility = View.VISIBLE
                }
                val scale = value.animatedValue as Float
                owner.blinkStar3?.scaleX = scale
                owner.blinkStar3?.scaleY = scale
                if (scale > 1.35f) {
                    animator.start()
                }
                owner.stopBlink(value)
            }

            2 -> {
                if (owner.blinkStar4?.visibility != View.VISIBLE) {
                    owner.blinkStar4?.visibility = View.VISIBLE
                }
                val scale = value.animatedValue as Float
                owner.blinkStar4?.scaleX = scale
                owner.blinkStar4?.scaleY = scale
                if (scale > 1.35f) {
                    animator.start()
                }
                owner.stopBlink(value)
            }

            else -> {
                if (owner.blinkStar1?.visibility != View.VISIBLE) {
                    owner.blinkStar1?.visibility = View.VISIBLE
                }
                val scale = value.animatedValue as Float
                owner.blinkStar1?.scaleX = scale
                owner.blinkStar1?.scaleY = scale
                if (scale > 1.35f) {
                    animator.start()
                }
                owner.stopBlink(value)
            }
        }
    }
}
