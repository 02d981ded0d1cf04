/*
 * Pushes each animation frame's float value onto a view chosen by kind: 0 sets the alpha of a
 * TransportContext's back image, 1 reveals and scales a RateDialog's star, and any other value
 * sets a BoosterFragment thumb's progress. The target is cast on every frame, so kind must match
 * its type.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View
import app.anim.RateDialog
import app.booster.actions.BoosterFragment

/**
 * Animator update listener shared by several animations; [kind] selects which [target] is updated.
 */
class AnimatorUpdateHandler(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(va: ValueAnimator) {
        when (kind) {
            0 -> {
                val tc = target as TransportContext
                val v = va.animatedValue as Float
                tc.backImage.alpha = v
            }
            1 -> {
                val rd = target as RateDialog
                if (rd.blinkStar5 == null || rd.blinkStar5!!.visibility != View.VISIBLE) {
                    // Shows the star before it is scaled; a null star is skipped.
                    if (rd.blinkStar5 != null) rd.blinkStar5!!.visibility = View.VISIBLE
                }
                val v = va.animatedValue as Float
                if (rd.blinkStar5 != null) rd.blinkStar5!!.scaleX = v
                if (rd.blinkStar5 != null) rd.blinkStar5!!.scaleY = v
                rd.stopBlink(va)
            }
            else -> {
                val v = va.animatedValue as Float
                (target as BoosterFragment).volumeThumb.setProgress(v)
            }
        }
    }
}
