/*
 * When the animation it listens to ends, swaps the icon's image to resId and then starts the
 * owner's fadeInAnimator, if one is set.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.appcompat.widget.AppCompatImageView

class IconAnimationEndListener(
    val icon: AppCompatImageView,
    val resId: Int,
    val owner: RateDialog
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        icon.setImageResource(resId)
        owner.fadeInAnimator?.start()
    }
}
