/*
 * Reacts to the start, end and cancel of several animations from one listener class: the type
 * given at construction picks the branch and instance holds the object that branch casts and
 * changes. Type 5 disables the zzu target and its a field at start and enables both at end or
 * cancel, and type 6 clears two layout fields on end or cancel. Type 2 tints an animated icon from
 * each callback's item view, with a single resolved colour at start and the whole tint list at
 * end. End also finishes a controller (1), restarts an indicator (3), and for type 4 plays a
 * ripple and hides the dialog's blink stars; other types fall back to the adapter's defaults.
 */
package app.swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LottieView
import app.anim.RateDialog
import app.drawable.AnimatedIconDrawable
import app.indicator.IndicatorAnimation
import app.motion.AnimatedController
import app.motion.IndexedAnimatorListener
import app.navigation.IconTintCallback
import app.rating.RatingCallback
import app.ripple.RippleSequenceListener
import app.ripple.RippleUpdateListener
import app.tasks.ViewTask
import app.tint.DrawableTint
import com.google.android.gms.ads.internal.overlay.zzu
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

// One listener class for several animations; the type selects the behaviour.
class TypedAnimatorListener : AnimatorListenerAdapter {
    /**
     * Fixed at construction; every callback switches on it.
     */
    val type: Int
    /**
     * Cast to a different class in each branch, so a target that does not match the type throws
     * ClassCastException when the callback runs.
     */
    val instance: Any?

    constructor(instance: Any?, type: Int) {
        this.type = type
        this.instance = instance
    }

    /**
     * Always selects type 5 for a zzu target.
     */
    constructor(instance: zzu) : this(instance, 5)

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            // Re-enabling on cancel as well as on end undoes the disabling done at start however
            // the animation stops.
            5 -> {
                val overlay = instance as zzu
                overlay.setEnabled(true)
                overlay.a.setEnabled(true)
                return
            }

            // Clearing w and j here as on end leaves the layout in the same state whether the
            // animation ends or is cancelled.
            6 -> {
                val layout = instance as ActionBarOverlayLayout
                layout.w = null
                layout.j = false
                return
            }

            else -> {
                super.onAnimationCancel(animation)
                return
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            2 -> {
                val drawable = instance as AnimatedIconDrawable
                // Copying callbacks into a new list first makes the loop run over a snapshot, even
                // if drawable.callbacks changes while tints are applied.
                val list: ArrayList<Any?> = ArrayList<Any?>(drawable.callbacks)
                val size = list.size
                for (i in 0 until size) {
                    val itemView = (list[i] as IconTintCallback).itemView
                    val tint = itemView.iconTint
                    if (tint != null) {
                        // The colour is resolved for the item view's current state set, falling
                        // back to the list's default colour when that state has no entry; with
                        // several callbacks, the last one with a non-null tint wins.
                        DrawableTint.setTint(
                            drawable,
                            tint.getColorForState(itemView.stateSet, tint.defaultColor)
                        )
                    }
                }
            }

            5 -> {
                val overlay = instance as zzu
                overlay.setEnabled(false)
                overlay.a.setEnabled(false)
            }

            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        val instance = instance
        when (type) {
            0 -> {
                val behavior = instance as HideBottomViewOnScrollBehavior
                behavior.h = null
            }

            1 -> {
                val controller = instance as AnimatedController
                controller.finishAnimation()
                val listener = this
                // Removing this listener after finishing means it runs at most once for this
                // animator, even if the animator is started again.
                animation.removeListener(listener)
            }

            2 -> {
                val drawable = instance as AnimatedIconDrawable
                val list: ArrayList<Any?> = ArrayList<Any?>(drawable.callbacks)
                val size = list.size
                for (i in 0 until size) {
                    val tint = (list[i] as IconTintCallback).itemView.iconTint
                    if (tint != null) {
                        // At end the full tint list is applied instead of one resolved colour; as
                        // at start, a later callback overwrites an earlier one.
                        DrawableTint.setTintList(drawable, tint)
                    }
                }
            }

            3 -> {
                val instance3 = instance as IndicatorAnimation
                // Resetting before starting makes each new run begin from the initial state, and
                // starting it from an end callback chains one run after another.
                instance3.resetState()
                instance3.animator.start()
            }

            4 -> {
                val dialog = instance as RateDialog
                val valueAnimator15: ValueAnimator
                val valueAnimator16: ValueAnimator
                val valueAnimator17: ValueAnimator
                val valueAnimator18: ValueAnimator
                val rippleView = dialog.rippleView
                // Without a ripple view no animators are built, but the blink-star loop below
                // still runs.
                if (rippleView != null) {
                    val callback = RatingCallback(dialog, 25)
                    // Animators 15 and 17 run from 0.45 to 0.67, 16 from 0.3 to 1.0 and 18 from
                    // 0.67 to 1.0; all four last 500 ms with deceleration, and their update
                    // listeners get indexes 0 to 3.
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
                    // Animators 17 and 18 are not started in this method; both are passed to the
                    // listener on 16, and 17 also carries the indexed listener holding the rating
                    // callback.
                    valueAnimator16.addListener(
                        RippleSequenceListener(
                            rippleView,
                            valueAnimator17,
                            valueAnimator18
                        )
                    )
                    valueAnimator17.addListener(
                        IndexedAnimatorListener(
                            2,
                            rippleView,
                            callback
                        )
                    )
                    // 15 and 16 start together, so their 500 ms runs overlap.
                    valueAnimator15.start()
                    valueAnimator16.start()
                }
                val imgViews = dialog.blinkViews
                val imgViews2 = imgViews.iterator()
                while (imgViews2.hasNext()) {
                    val it = imgViews2.next() as AppCompatImageView
                    // Every blink view except blinkStar5 becomes INVISIBLE (4), keeping its layout
                    // space, while blinkStar5 gets a task posted to run 500 ms later.
                    if (it != dialog.blinkStar5) {
                        it.setVisibility(4)
                    } else {
                        // Handler() binds to the current thread's looper, so this end callback
                        // must run on a thread that has one.
                        Handler().postDelayed(ViewTask(it, 15), 500L)
                    }
                }
                return
            }

            5 -> {
                val overlay = instance as zzu
                overlay.setEnabled(true)
                overlay.a.setEnabled(true)
                return
            }

            6 -> {
                val layout = instance as ActionBarOverlayLayout
                layout.w = null
                layout.j = false
            }

            else -> {
                // After the default handling the target is cast to LottieView, so an unlisted type
                // with any other target throws here.
                super.onAnimationEnd(animation)
                val state = LottieView.b
                instance as LottieView
            }
        }
    }
}
