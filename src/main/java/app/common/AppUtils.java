package app.common;

import app.config.AppSettings;
import app.audio2.BassVirtualizerEffects;
import app.audio2.DynamicsEffects;
import app.effects.EffectController;

/** Result helpers of the decompiled suspend blocks, and the factory of the bass/virtualizer effects. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Wraps a failure the way kotlin.Result does. */
    public static Object createFailure(Throwable throwable) {
        return kotlin.ResultKt.createFailure(throwable);
    }

    /** Throws the exception held by a failed result. */
    public static void throwIfFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** The bass/virtualizer effects: on DynamicsProcessing from API 29, else BassBoost + Virtualizer. */
    public static EffectController getDefaultInstance() {
        if (AppSettings.isNewAndroid) {
            DynamicsEffects effects = DynamicsEffects.instance;
            if (effects == null) {
                synchronized (DynamicsEffects.lock) {
                    effects = DynamicsEffects.instance;
                    if (effects == null) {
                        effects = new DynamicsEffects();
                        DynamicsEffects.instance = effects;
                    }
                }
            }
            return effects;
        }
        BassVirtualizerEffects effects = BassVirtualizerEffects.instance;
        if (effects == null) {
            synchronized (BassVirtualizerEffects.lock) {
                effects = BassVirtualizerEffects.instance;
                if (effects == null) {
                    effects = new BassVirtualizerEffects();
                    BassVirtualizerEffects.instance = effects;
                }
            }
        }
        return effects;
    }
}
