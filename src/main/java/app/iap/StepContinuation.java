/*
 * Continuation object for IapExpActivity.runEntranceAnimation that holds the progress, views and
 * activity across suspensions. When resumed, invokeSuspend records the result, sets the top bit of
 * stateBits and calls runEntranceAnimation again. It passes zero and null arguments and itself as
 * the continuation.
 */
package app.iap;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity;

public final class StepContinuation extends ContinuationImpl {
    public AppCompatTextView priceView;
    public Object result;
    public AppCompatTextView subtitleView;
    public AppCompatTextView titleView;
    public final IapExpActivity this$0;
    public LottieAnimationView lottieView;
    public int stateBits;
    public float progress;
    public IapExpActivity activity;

    public StepContinuation(IapExpActivity iapExpActivity, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = iapExpActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of stateBits
        // unchanged.
        this.stateBits |= Integer.MIN_VALUE;
        int defaultState = IapExpActivity.DEFAULT_STATE;
        return this.this$0.runEntranceAnimation(0.0f, null, null, null, null, this);
    }
}
