/*
 * Drives a BassBoost and a Virtualizer attached to audio session 0, the global output mix, at the
 * highest priority. setCompactMode and setProgress control the bass boost, and setVisibleState and
 * setScale control the virtualizer. isActive and isReady report whether each effect is on with a
 * strength above zero. onReset creates whichever effect is missing, and onStop disables and
 * releases both. While onStop runs, the releasing flag makes every other method do nothing. Each
 * failure is caught inside the method, so none reaches the caller.
 */
package app.audio2;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;

import com.bumptech.glide.c_2;

import app.common.AppUtils;
import app.util2.CalendarHelper;
import app.effects.EffectController;
import app.lang.ResultUtils;
import kotlin.Unit;

public final class BassVirtualizerEffects extends EffectController {
    public static final CalendarHelper lock;
    public static volatile BassVirtualizerEffects instance;

    static {
        lock = new CalendarHelper();
    }

    public BassVirtualizerEffects() {
    }

    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    /**
     * Set only for the length of onStop; each other method checks it first and returns early or
     * reports false while it is set.
     */
    public boolean releasing;

    @Override
    public final boolean isActive() {
        Object createFailure;
        Throwable exceptionOrNull;
        boolean enabled = false;
        try {
            if (!this.releasing) {
                BassBoost bassBoost = this.bassBoost;
                // Being enabled is not enough: a rounded strength of 0 also counts as inactive.
                if (((bassBoost != null) && bassBoost.getEnabled()) && ((bassBoost != null ? bassBoost.getRoundedStrength() : 0) > 0)) {
                    enabled = true;
                }
            }
            // The result is kept as an Object so that a caught failure and a Boolean can share one
            // variable. A failure is then turned into false below.
            createFailure = enabled;
        } catch (Throwable th) {
            createFailure = AppUtils.createFailure(th);
        }
        if (((exceptionOrNull = ResultUtils.exceptionOrNull(createFailure)) != null)) {
            exceptionOrNull.getMessage();
            c_2.i("", "");
            createFailure = false;
        }
        return (Boolean) createFailure;
    }

    @Override
    public final boolean isReady() {
        Object createFailure;
        Throwable exceptionOrNull;
        boolean enabled = false;
        try {
            if (!this.releasing) {
                Virtualizer virtualizer = this.virtualizer;
                // Uses the same rule as isActive, applied to the virtualizer.
                if (((virtualizer != null) && virtualizer.getEnabled()) && ((virtualizer != null ? virtualizer.getRoundedStrength() : 0) > 0)) {
                    enabled = true;
                }
            }
            createFailure = enabled;
        } catch (Throwable th) {
            createFailure = AppUtils.createFailure(th);
        }
        if (((exceptionOrNull = ResultUtils.exceptionOrNull(createFailure)) != null)) {
            exceptionOrNull.getMessage();
            c_2.i("", "");
            createFailure = false;
        }
        return (Boolean) createFailure;
    }

    @Override
    public final void onReset() {
        try {
            if (this.bassBoost == null) {
                // Only a missing effect is created, so repeated resets keep the instances that
                // exist. If a constructor throws, that field stays null and later setters skip it.
                this.bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
            }
            if (this.virtualizer == null) {
                this.virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
            }
        } catch (Throwable th) {
            AppUtils.createFailure(th);
        }
    }

    @Override
    public final void onStop() {
        // A second onStop during a release returns at once.
        if (this.releasing) {
            return;
        }
        this.releasing = true;
        try {
            BassBoost bassBoost = this.bassBoost;
            if (bassBoost != null) {
                // Each effect is disabled before release, and its field is nulled afterwards so
                // that the next onReset creates a fresh one.
                bassBoost.setEnabled(false);
                bassBoost.release();
            }
            this.bassBoost = null;
            Virtualizer virtualizer = this.virtualizer;
            if (virtualizer != null) {
                virtualizer.setEnabled(false);
                virtualizer.release();
            }
            this.virtualizer = null;
        } catch (Exception ignored) {
            c_2.i("", "");
        } finally {
            // The flag is cleared in finally, so a failed release still leaves the effects usable
            // by the next onReset.
            this.releasing = false;
        }
    }

    @Override
    public final void setCompactMode(boolean z) {
        try {
            c_2.i("", "");
            if (this.releasing) {
                return;
            }
            BassBoost bassBoost = this.bassBoost;
            if (bassBoost != null) {
                // Switches only the bass boost; the virtualizer's switch is setVisibleState.
                bassBoost.setEnabled(z);
            }
        } catch (Throwable th) {
            AppUtils.createFailure(th);
        }
    }

    @Override
    public final void setScale(float progress) {
        Object createFailure;
        Throwable exceptionOrNull;
        try {
            if (!this.releasing) {
                Virtualizer virtualizer = this.virtualizer;
                Unit unit = null;
                if (virtualizer != null) {
                    // If the device cannot set virtualizer strength, nothing is applied and
                    // nothing is reported.
                    Virtualizer virtualizer2 = virtualizer.getStrengthSupported() ? virtualizer : null;
                    if (virtualizer2 != null) {
                        c_2.i("", "");
                        // Progress is multiplied by 10 for the platform's 0 to 1000 strength
                        // range: 50 gives 500 and 100 gives 1000. The product is narrowed to a
                        // short, so values beyond the short range wrap around.
                        virtualizer2.setStrength((short) (progress * 10));
                        unit = Unit.INSTANCE;
                    }
                }
                createFailure = unit;
            } else {
                createFailure = null;
            }
        } catch (Throwable th) {
            createFailure = AppUtils.createFailure(th);
        }
        if (((exceptionOrNull = ResultUtils.exceptionOrNull(createFailure)) != null)) {
            // A failure while setting the strength is reported here rather than rethrown.
            android.support.v4.media.session.p_2.E(c_2.i("", ""), exceptionOrNull);
        }
    }

    @Override
    public final void setProgress(float progress) {
        Object createFailure;
        Throwable exceptionOrNull;
        try {
            if (!this.releasing) {
                BassBoost bassBoost = this.bassBoost;
                Unit unit = null;
                if (bassBoost != null) {
                    BassBoost bassBoost2 = bassBoost.getStrengthSupported() ? bassBoost : null;
                    if (bassBoost2 != null) {
                        c_2.i("", "");
                        // Uses the same scaling as setScale: progress 25 gives a bass boost
                        // strength of 250.
                        bassBoost2.setStrength((short) (progress * 10));
                        unit = Unit.INSTANCE;
                    }
                }
                createFailure = unit;
            } else {
                createFailure = null;
            }
        } catch (Throwable th) {
            createFailure = AppUtils.createFailure(th);
        }
        if (((exceptionOrNull = ResultUtils.exceptionOrNull(createFailure)) != null)) {
            android.support.v4.media.session.p_2.E(c_2.i("", ""), exceptionOrNull);
        }
    }

    @Override
    public final void setVisibleState(boolean z) {
        try {
            c_2.i("", "");
            if (this.releasing) {
                return;
            }
            Virtualizer virtualizer = this.virtualizer;
            if (virtualizer != null) {
                // Switches only the virtualizer.
                virtualizer.setEnabled(z);
            }
        } catch (Throwable th) {
            AppUtils.createFailure(th);
        }
    }
}
