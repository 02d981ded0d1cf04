/*
 * When the star hint of the rating dialog ends, plays a four-stage ripple on the dialog's ripple
 * view and hides the hint stars. Animators 15 and 16 start together. Animators 17 and 18 are not
 * started here and are handed to 16's end listener. Every star image except anim5 becomes
 * invisible, and anim5 gets a delayed ViewTask.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import app.motion.IndexedAnimatorListener
import app.rating.RatingCallback
import app.ripple.RippleSequenceListener
import app.ripple.RippleUpdateListener
import app.tasks.ViewTask

/**
 * End of the star hint of [RateDialog]: the ripple behind the stars plays, the hint stars hide.
 * (The app's kind 4 of the merged app.swipe.TypedAnimatorListener, whose other kinds are library copies.)
 */
class RippleAnimatorListener(val instance: RateDialog) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val dialog = instance
        val valueAnimator15: ValueAnimator
        val valueAnimator16: ValueAnimator
        val valueAnimator17: ValueAnimator
        val valueAnimator18: ValueAnimator
        // Without a ripple view the ripple is skipped, but the star images below are still hidden.
        val rippleView = dialog.mvAnimRipple
        if (rippleView != null) {
            val callback = RatingCallback(dialog, 25)
            // Each stage drives the same ripple view through its own RippleUpdateListener index
            // 0..3; stages 15 and 17 share the range 0.45..0.67, and all run 500 ms with
            // deceleration.
            valueAnimator15 = ValueAnimator.ofFloat(0.45f, 0.67f)
            valueAnimator16 = ValueAnimator.ofFloat(0.3f, 1.0f)
            valueAnimator17 = ValueAnimator.ofFloat(0.45f, 0.67f)
            valueAnimator18 = ValueAnimator.ofFloat(0.67f, 1.0f)
            valueAnimator15.setDuration(500L)
            valueAnimator15.setInterpolator(DecelerateInterpolator())
            valueAnimator16.setDuration(500L)
            valueAnimator16.setInterpolator(DecelerateInterpolator())
            valueAnimator17.setDuration(500L)
            valueAnimator17.setInterpolator(DecelerateInterpolator())
            valueAnimator18.setDuration(500L)
            valueAnimator18.setInterpolator(DecelerateInterpolator())
            valueAnimator15.addUpdateListener(RippleUpdateListener(rippleView, 0))
            valueAnimator16.addUpdateListener(RippleUpdateListener(rippleView, 1))
            valueAnimator17.addUpdateListener(RippleUpdateListener(rippleView, 2))
            valueAnimator18.addUpdateListener(RippleUpdateListener(rippleView, 3))
            valueAnimator16.addListener(
                RippleSequenceListener(
                    rippleView,
                    valueAnimator17,
                    valueAnimator18
                )
            )
            // Stage 17 also carries the rating callback (kind 25) through IndexedAnimatorListener
            // index 2.
            valueAnimator17.addListener(
                IndexedAnimatorListener(
                    2,
                    rippleView,
                    callback
                )
            )
            valueAnimator15.start()
            valueAnimator16.start()
        }
        // Each view is cast to AppCompatImageView. Views other than anim5 become INVISIBLE (4) and
        // keep their layout space. anim5 gets ViewTask kind 15 after 500 ms, the length of one
        // ripple stage.
        val imgViews = dialog.views
        val imgViews2 = imgViews.iterator()
        while (imgViews2.hasNext()) {
            val it = imgViews2.next() as AppCompatImageView
            if (it != dialog.anim5) {
                it.setVisibility(4)
            } else {
                Handler().postDelayed(ViewTask(it, 15), 500L)
            }
        }
        return
    }
}
