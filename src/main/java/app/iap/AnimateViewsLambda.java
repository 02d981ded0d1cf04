/*
 * Runs a timed text swap as a coroutine: it waits 633 ms, fades the title and subtitle from opaque
 * to transparent over 67 ms each, waits 100 ms, then suspends in the activity's
 * runEntranceAnimation with the stored progress and views. The label field records where to
 * resume. Each delay or suspending call stores the next label before it may suspend, so a resume
 * skips the steps already done. create copies every captured value into a fresh instance bound to
 * a new continuation, and invoke builds one and runs it from label 0.
 */
package app.iap;

import kotlinx.coroutines.CoroutineScope;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity;

import kotlin.jvm.functions.Function2;

public final class AnimateViewsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppCompatTextView titleView;
    public final IapExpActivity activity;
    public final AppCompatTextView subtitleView;
    public final float progress;
    public final LottieAnimationView lottieView;
    public final AppCompatTextView priceView;
    /**
     * Resume point: 0 is the start, 1 is after the first delay, 2 is after the fade delay and 3 is
     * after the entrance animation; any other value throws.
     */
    public int label;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AppCompatTextView priceView = this.priceView;
        LottieAnimationView lottieView = this.lottieView;
        return new AnimateViewsLambda(this.progress, this.titleView, this.subtitleView, priceView, lottieView, continuation, this.activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AnimateViewsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Sentinel that delay or runEntranceAnimation returns when it suspends; handing it back up
        // tells the caller that this coroutine resumes later.
        CoroutineSingletons wrapFailureIfNeeded = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                // Set before delaying so that a resume lands in case 1 and falls through to the
                // fade step.
                this.label = 1;
                if (kotlinx.coroutines.DelayKt.delay(633L, this) == wrapFailureIfNeeded) {
                    return wrapFailureIfNeeded;
                }
                break;
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                break;
            case 2:
                kotlin.ResultKt.throwOnFailure(obj);
                break;
            case 3:
                kotlin.ResultKt.throwOnFailure(obj);
                // The entrance animation has already finished, so nothing is left to do.
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException(com.bumptech.glide.c_2.i("", ""));
        }
        // Resuming at label 2 means the fade-out and its delay are already done
        if (this.label != 2) {
            int fadeState = IapExpActivity.DEFAULT_STATE;
            this.activity.animateAlpha(this.titleView, 67, 1.0f, 0.0f);
            this.activity.animateAlpha(this.subtitleView, 67, 1.0f, 0.0f);
            this.label = 2;
            if (kotlinx.coroutines.DelayKt.delay(100L, this) == wrapFailureIfNeeded) {
                return wrapFailureIfNeeded;
            }
        }
        // Set before the call so that a suspended entrance animation resumes in case 3 and ends
        // there.
        this.label = 3;
        int entranceState = IapExpActivity.DEFAULT_STATE;
        if (this.activity.runEntranceAnimation(this.progress, this.lottieView, this.titleView, this.subtitleView, this.priceView, this) == wrapFailureIfNeeded) {
            return wrapFailureIfNeeded;
        }
        return Unit.INSTANCE;
    }

    /**
     * The argument order differs from the field order: the three text views come as title,
     * subtitle, then price, and both create and LaunchAnimationLambda pass them that way.
     */
    public AnimateViewsLambda(float f, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, LottieAnimationView lottieAnimationView, Continuation continuation, IapExpActivity iapExpActivity) {
        // Arity 2 matches the scope and continuation that invoke takes.
        super(2, continuation);
        this.titleView = appCompatTextView;
        this.activity = iapExpActivity;
        this.subtitleView = appCompatTextView2;
        this.progress = f;
        this.lottieView = lottieAnimationView;
        this.priceView = appCompatTextView3;
    }
}
