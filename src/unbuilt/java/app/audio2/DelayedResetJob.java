package app.audio2;

import androidx.lifecycle.L;
import androidx.lifecycle.W_2;

import com.bumptech.glide.c_2;

import app.common.AppUtils;
import app.context2.Continuation2;
import app.continuation.SuspendBlock;
import app.function.BinaryOperation;
import app.intrinsics.SuspendState;
import kotlin.Unit;
import coroutines.CoroutineLauncher;
import coroutines.DispatcherProvider;
import coroutines.JobHandle;

public final class DelayedResetJob extends SuspendBlock implements BinaryOperation {
    public final AudioEffectManager manager;
    public int label;

    public DelayedResetJob(AudioEffectManager audioEffectManager, Continuation2 continuation) {
        super(2, continuation);
        this.manager = audioEffectManager;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        return new DelayedResetJob(manager, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelayedResetJob) create(obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object attribute) {
        Object f = SuspendState.COROUTINE_SUSPENDED;
        int i = this.label;
        AudioEffectManager manager = this.manager;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(c_2.i("", ""));
            }
            AppUtils.throwIfFailure(attribute);
        } else {
            AppUtils.throwIfFailure(attribute);
            c_2.i("", "");
            this.label = 1;
            if (CoroutineLauncher.delay(600L, this) == f) {
                return f;
            }
        }
        c_2.i("", "");
        c_2.i("", "");
        JobHandle delayJob = manager.delayJob;
        if (delayJob != null) {
            delayJob.cancel(null);
        }
        manager.delayJob = CoroutineLauncher.launch(
                W_2.e(L.i),
                DispatcherProvider.background,
                new ResetEffectsJob(manager, null),
                2);
        return Unit.INSTANCE;
    }
}
