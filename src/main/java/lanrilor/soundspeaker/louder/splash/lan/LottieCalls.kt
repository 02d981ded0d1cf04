package lanrilor.soundspeaker.louder.splash.lan

import com.airbnb.lottie.LottieAnimationView

// The language screen's loading animation is driven through these short names.

/** Starts the animation. */
internal fun LottieAnimationView.c() = playAnimation()

/** Stops the animation. */
internal fun LottieAnimationView.a() = cancelAnimation()

/** The view itself, asked whether it animates with [h]. */
internal val LottieAnimationView.h: LottieAnimationView
    get() = this

/** Whether the animation is running. */
internal fun LottieAnimationView.h(): Boolean = isAnimating
