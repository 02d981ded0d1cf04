/*
 * A coroutine that waits 600 ms, then cancels the manager's current delayJob and starts a new
 * ResetEffectsJob on Dispatchers.Default, storing it back in delayJob. With label 0 the job starts
 * and suspends in the delay; with label 1 it resumes after the delay and goes on to the launch.
 * Because each run replaces delayJob, only the most recently launched reset is left running.
 */
package app.audio2;

import androidx.lifecycle.L;
import androidx.lifecycle.W_2;

import com.bumptech.glide.c_2;

import app.common.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class DelayedResetJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioEffectManager manager;
    public int label;

    public DelayedResetJob(AudioEffectManager audioEffectManager, Continuation continuation) {
        super(2, continuation);
        this.manager = audioEffectManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Every invocation builds a fresh instance, so label starts at 0 and the delay always runs
        // in full.
        return new DelayedResetJob(manager, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke creates a fresh job and starts it at once.
        return ((DelayedResetJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object attribute) {
        Object f = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        AudioEffectManager manager = this.manager;
        // Any label other than 0 or 1 means the state machine was resumed out of order, which
        // throws.
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(c_2.i("", ""));
            }
            // Rethrows a failure delivered at resume, such as cancellation during the delay, so a
            // cancelled wait never launches a reset.
            AppUtils.throwIfFailure(attribute);
        } else {
            AppUtils.throwIfFailure(attribute);
            c_2.i("", "");
            this.label = 1;
            // When the delay suspends, the marker is returned and this method runs again later
            // with label 1.
            if (CoroutineLauncher.delay(600L, this) == f) {
                return f;
            }
        }
        c_2.i("", "");
        c_2.i("", "");
        Job delayJob = manager.delayJob;
        if (delayJob != null) {
            // Cancelling first means a reset that is still running, or still in its 800 ms wait,
            // stops before its replacement starts.
            delayJob.cancel(null);
        }
        manager.delayJob = CoroutineLauncher.launch(
                W_2.e(L.i),
                Dispatchers.getDefault(),
                new ResetEffectsJob(manager, null),
                2);
        return Unit.INSTANCE;
    }
}
