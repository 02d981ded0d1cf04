package app.anim

import android.animation.ValueAnimator
import android.view.View

class ScaleUpdateListener(
    val owner: RateDialog,
    val animator: ValueAnimator,
    val variant: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(value: ValueAnimator) {
        when (variant) {
            0 -> {
                if (owner.anim2?.visibility != View.VISIBLE) {
                    owner.anim2?.visibility = View.VISIBLE
                }
                val scale = value.animatedValue as Float
                owner.anim2?.scaleX = scale
                owner.anim2?.scaleY = scale
                if (scale > 1.35f) {
                    animator.start()
                }
                owner.resetAnimState(value)
            }

            1 -> {
                if (owner.anim3?.visibility != View.VISIBLE) {
                    owner.anim3?.visibility = View.VISIBLE
                }
                val scale = value.animatedValue as Float
                owner.anim3?.scaleX = scale
                owner.anim3?.scaleY = scale
                if (scale > 1.35f) {
                    animator.start()
                }
                owner.resetAnimState(value)
            }

            2 -> {
                if (owner.anim4?.visibility != View.VISIBLE) {
                    owner.anim4?.visibility = View.VISIBLE
                }
                val scale = value.animatedValue as Float
                owner.anim4?.scaleX = scale
                owner.anim4?.scaleY = scale
                if (scale > 1.35f) {
                    animator.start()
                }
                owner.resetAnimState(value)
            }

            else -> {
                if (owner.anim1?.visibility != View.VISIBLE) {
                    owner.anim1?.visibility = View.VISIBLE
                }
                val scale = value.animatedValue as Float
                owner.anim1?.scaleX = scale
                owner.anim1?.scaleY = scale
                if (scale > 1.35f) {
                    animator.start()
                }
                owner.resetAnimState(value)
            }
        }
    }
}
