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
                if (rd.anim5 == null || rd.anim5!!.visibility != View.VISIBLE) {
                    if (rd.anim5 != null) rd.anim5!!.visibility = View.VISIBLE
                }
                val v = va.animatedValue as Float
                if (rd.anim5 != null) rd.anim5!!.scaleX = v
                if (rd.anim5 != null) rd.anim5!!.scaleY = v
                rd.resetAnimState(va)
            }
            else -> {
                val v = va.animatedValue as Float
                (target as BoosterFragment).volumeThumb.setProgress(v)
            }
        }
    }
}
