package app.iap;

import coroutines.TaskScope;
import coroutines.CoroutineLauncher;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.types.UnitResult;

import app.util.AppUtils;

import app.context2.Continuation2;

import intrinsics.SuspendState;

import suspension.SuspendBlock;

import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity;

import functions.BinaryOperation;

public final class AnimateViewsLambda extends SuspendBlock implements BinaryOperation {
    public final AppCompatTextView titleView;
    public final IapExpActivity activity;
    public final AppCompatTextView subtitleView;
    public final float progress;
    public final LottieAnimationView lottieView;
    public final AppCompatTextView priceView;
    public int label;

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        AppCompatTextView priceView = this.priceView;
        LottieAnimationView lottieView = this.lottieView;
        return new AnimateViewsLambda(this.progress, this.titleView, this.subtitleView, priceView, lottieView, continuation, this.activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AnimateViewsLambda) create((TaskScope) obj, (Continuation2) obj2)).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState wrapFailureIfNeeded = SuspendState.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                AppUtils.throwIfFailure(obj);
                this.label = 1;
                if (CoroutineLauncher.delay(633, this) == wrapFailureIfNeeded) {
                    return wrapFailureIfNeeded;
                }
                break;
            case 1:
                AppUtils.throwIfFailure(obj);
                break;
            case 2:
                AppUtils.throwIfFailure(obj);
                break;
            case 3:
                AppUtils.throwIfFailure(obj);
                return UnitResult.INSTANCE;
            default:
                throw new IllegalStateException(com.bumptech.glide.c_2.i("", ""));
        }
        // Resuming at label 2 means the fade-out and its delay are already done
        if (this.label != 2) {
            int fadeState = IapExpActivity.DEFAULT_STATE;
            IapExpActivity.animateAlpha(this.titleView, 67, 1.0f, 0.0f);
            IapExpActivity.animateAlpha(this.subtitleView, 67, 1.0f, 0.0f);
            this.label = 2;
            if (CoroutineLauncher.delay(100, this) == wrapFailureIfNeeded) {
                return wrapFailureIfNeeded;
            }
        }
        this.label = 3;
        int entranceState = IapExpActivity.DEFAULT_STATE;
        if (this.activity.runEntranceAnimation(this.progress, this.lottieView, this.titleView, this.subtitleView, this.priceView, this) == wrapFailureIfNeeded) {
            return wrapFailureIfNeeded;
        }
        return UnitResult.INSTANCE;
    }

    public AnimateViewsLambda(float f, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, LottieAnimationView lottieAnimationView, Continuation2 continuation, IapExpActivity iapExpActivity) {
        super(2, continuation);
        this.titleView = appCompatTextView;
        this.activity = iapExpActivity;
        this.subtitleView = appCompatTextView2;
        this.progress = f;
        this.lottieView = lottieAnimationView;
        this.priceView = appCompatTextView3;
    }
}
