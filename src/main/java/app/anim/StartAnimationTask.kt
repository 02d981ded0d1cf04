/*
 * Runnable with two modes. Mode 0 hides every view in the owner's blinkViews. Any other mode
 * builds and starts the star bounce chain. The chain runs five animators in turn, each handing
 * over to the next through ScaleUpdateListener. The last one reports to AnimatorUpdateHandler and
 * RippleAnimatorListener instead of scaling a star. The chain mode also schedules a mode-0 task
 * 2.5 s later to hide the stars again.
 */
package app.anim

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.animation.AnimatorUpdateHandler
import app.anim.RippleAnimatorListener

class StartAnimationTask(
    val owner: RateDialog,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                for (star in owner.blinkViews) {
                    if (star.visibility != View.INVISIBLE) {
                        star.visibility = View.INVISIBLE
                    }
                }
            }

            else -> {
                // Scale rises from 0.4 to an overshoot of 1.4 and settles at 1.0 over 500 ms,
                // decelerating.
                var starBounceAnimator = ValueAnimator.ofFloat(0.4f, 1.4f, 1.0f)
                starBounceAnimator.interpolator = DecelerateInterpolator()
                starBounceAnimator.duration = 500L

                // The clones copy values, interpolator and duration. They are made before any
                // listener is added, so each ends up with only the listener attached to it below.
                val starAnimators = arrayOf(
                    starBounceAnimator.clone(),
                    starBounceAnimator.clone(),
                    starBounceAnimator.clone(),
                    starBounceAnimator.clone()
                )

                // Each animator starts the next one in the chain
                starBounceAnimator.addUpdateListener(ScaleUpdateListener(owner, starAnimators[0], 3))
                starAnimators[0].addUpdateListener(ScaleUpdateListener(owner, starAnimators[1], 0))
                starAnimators[1].addUpdateListener(ScaleUpdateListener(owner, starAnimators[2], 1))
                starAnimators[2].addUpdateListener(ScaleUpdateListener(owner, starAnimators[3], 2))
                // The fifth animator scales no star; it only notifies AnimatorUpdateHandler and,
                // via its listener, RippleAnimatorListener.
                starAnimators[3].addUpdateListener(AnimatorUpdateHandler(owner, 1))
                starAnimators[3].addListener(RippleAnimatorListener(owner))

                starBounceAnimator.start()
                // A Handler built without a Looper binds to the calling thread's looper, so run()
                // must execute on a thread that has one.
                Handler().postDelayed(StartAnimationTask(owner, 0), 2500L)
            }
        }
    }
}
