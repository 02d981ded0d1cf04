package app.booster.actions

import android.animation.Animator

class SeekAnimatorListener(
    private val booster: BoosterFragment, // Reference to access the suppressSync flag
    private val progress: Float // The final value to snap to
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // Suppress sync while the animation runs
        booster.suppressSync = true
    }

    override fun onAnimationEnd(animation: Animator) {
        // Release the sync and snap to the final value
        booster.suppressSync = false
        booster.volumeThumb.setProgress(progress)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) { }
}
