/*
 * Starts AnimateViewsLambda in the activity's lifecycle scope. When invoked, it launches a new
 * AnimateViewsLambda with the same progress and views on that scope, with an empty context and
 * default start. It returns the resulting Job without waiting for the animation. Because the
 * launched coroutine belongs to the lifecycle scope, it is cancelled when the activity's lifecycle
 * is destroyed, not when the caller is cancelled. create and invoke work as in AnimateViewsLambda:
 * they copy the captured values into a fresh instance and run it.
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

public final class LaunchAnimationLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IapExpActivity activity;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final float progress;
    public final LottieAnimationView lottieView;
    public final AppCompatTextView priceView;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LaunchAnimationLambda(this.progress, this.titleView, this.subtitleView, this.priceView, this.lottieView, continuation, this.activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchAnimationLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public LaunchAnimationLambda(float f, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, LottieAnimationView lottieAnimationView, Continuation continuation, IapExpActivity iapExpActivity) {
        super(2, continuation);
        this.activity = iapExpActivity;
        this.titleView = appCompatTextView;
        this.subtitleView = appCompatTextView2;
        this.progress = f;
        this.lottieView = lottieAnimationView;
        this.priceView = appCompatTextView3;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons wrapFailureIfNeeded = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The inner lambda gets a null completion because launch starts it as a new coroutine;
        // this coroutine does not wait for it to finish.
        return kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AnimateViewsLambda(this.progress, this.titleView, this.subtitleView, this.priceView, this.lottieView, null, this.activity));
    }
}
