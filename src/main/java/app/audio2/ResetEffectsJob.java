/*
 * A two-step coroutine that resets the audio effects. The first step syncs the volume, closes any
 * open ad handle, stops the package controller and the default effect controller, and then waits
 * 800 ms. After the wait it calls restoreSettings, which re-creates and re-configures the effects.
 * The manager is stored in state across the suspension. Any failure at any step ends the job
 * quietly with Unit.
 */
package app.audio2;

import com.bumptech.glide.c_2;

import app.booster.actions.AdHandle;
import app.booster.actions.AdSession;
import app.common.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.media.PackageUtils;
import coroutines.CoroutineLauncher;

public final class ResetEffectsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioEffectManager manager;
    public Object state;
    public int label;

    public ResetEffectsJob(AudioEffectManager audioEffectManager, Continuation continuation) {
        super(2, continuation);
        this.manager = audioEffectManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ResetEffectsJob job = new ResetEffectsJob(manager, completion);
        // state first holds the receiver passed to create, but it is replaced with the manager
        // before the job suspends, so the cast after resuming gets an AudioEffectManager.
        job.state = obj;
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetEffectsJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object attribute) {
        Object f = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        AudioEffectManager audioEffectManager;

        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException(c_2.i("", ""));
            }
            audioEffectManager = (AudioEffectManager) this.state;
            try {
                // A failure delivered at resume, including cancellation from DelayedResetJob
                // during the wait, ends the job without restoring settings.
                AppUtils.throwIfFailure(attribute);
            } catch (Throwable th) {
                AppUtils.createFailure(th);
                return Unit.INSTANCE;
            }
        } else {
            AppUtils.throwIfFailure(attribute);
            audioEffectManager = this.manager;
            try {
                AudioEffectManager.syncVolume(audioEffectManager);
                c_2.i("", "");
                AdSession s = AdSession.holder.getInstance();
                // The closing flag stops a nested close while one is running. Clearing the handle
                // means a later reset finds nothing to close.
                if (!s.closing) {
                    s.closing = true;
                    AdHandle handle = s.handle;
                    if (handle != null) {
                        handle.close();
                    }
                    s.handle = null;

                    s.closing = false;
                }

                PackageUtils.getInstance().K();
                // Stopping the default controller here, before the wait, gives its onReset in
                // restoreSettings a clean start 800 ms later.
                AppUtils.getDefaultInstance().onStop();
                this.state = audioEffectManager;
                this.label = 1;
                // If the delay suspends, the job resumes later with label 1 and reaches
                // restoreSettings.
                if (CoroutineLauncher.delay(800L, this) == f) {
                    return f;
                }
            } catch (Throwable th) {
                AppUtils.createFailure(th);
                return Unit.INSTANCE;
            }
        }

        try {
            // Reached either straight after an unsuspended delay or on resume. A failure here is
            // wrapped and dropped.
            AudioEffectManager.restoreSettings(audioEffectManager, audioEffectManager.application);
        } catch (Throwable th) {
            AppUtils.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
