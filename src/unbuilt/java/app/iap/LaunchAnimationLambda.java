package app.iap;

import coroutines.TaskScope;
import coroutines.CoroutineLauncher;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.W_2;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.types.UnitResult;

import app.util.AppUtils;

import app.context2.Continuation2;

import intrinsics.SuspendState;

import suspension.SuspendBlock;

import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity;

import functions.BinaryOperation;

public final class LaunchAnimationLambda extends SuspendBlock implements BinaryOperation {
    public final IapExpActivity activity;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final float progress;
    public final LottieAnimationView lottieView;
    public final AppCompatTextView priceView;

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new LaunchAnimationLambda(this.progress, this.titleView, this.subtitleView, this.priceView, this.lottieView, continuation, this.activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchAnimationLambda) create((TaskScope) obj, (Continuation2) obj2)).invokeSuspend(UnitResult.INSTANCE);
    }

    public LaunchAnimationLambda(float f, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, LottieAnimationView lottieAnimationView, Continuation2 continuation, IapExpActivity iapExpActivity) {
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
        SuspendState wrapFailureIfNeeded = SuspendState.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        return CoroutineLauncher.launch(W_2.e(this.activity), null, new AnimateViewsLambda(this.progress, this.titleView, this.subtitleView, this.priceView, this.lottieView, null, this.activity), 3);
    }
}
