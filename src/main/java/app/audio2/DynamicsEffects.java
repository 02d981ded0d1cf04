/*
 * Presents the shared DynamicsEqualizer through the EffectController interface, with no effect of
 * its own. The bass controls map to band 4 and its midEnabled flag, and the virtualizer controls
 * map to band 8 and its trebleEnabled flag. Each call fetches the equalizer through
 * DynamicsEqualizer.lock.obtain(). onReset and onStop do nothing here, so creating and releasing
 * the equalizer is not handled by this class.
 */
package app.audio2;

import com.bumptech.glide.c_2;

import app.util2.CalendarHelper;
import app.effects.EffectController;

public final class DynamicsEffects extends EffectController {
    public static final CalendarHelper lock;
    public static volatile DynamicsEffects instance;

    static {
        lock = new CalendarHelper();
    }

    public DynamicsEffects() {
    }

    @Override
    public final boolean isActive() {
        DynamicsEqualizer eq = DynamicsEqualizer.lock.obtain();
        // Band 4 counts as active only when the equalizer is not releasing, the flag is on and the
        // post-EQ gain is non-zero.
        return (!eq.releasing)
                && eq.midEnabled
                && (eq.postGains[4] != 0);
    }

    @Override
    public final boolean isReady() {
        DynamicsEqualizer eq = DynamicsEqualizer.lock.obtain();
        // Uses the same rule as isActive, applied to band 8 and the treble flag.
        return (!eq.releasing)
                && eq.trebleEnabled
                && (eq.postGains[8] != 0);
    }

    @Override
    public final void setCompactMode(boolean z) {
        c_2.i("", "");
        DynamicsEqualizer eq = DynamicsEqualizer.lock.obtain();
        c_2.i("", "");
        c_2.i("", "");
        // The band is toggled only when the flag actually changes, so repeated calls with the same
        // value do nothing.
        if (eq.midEnabled != z) {
            eq.midEnabled = z;
            eq.setBandEnabled(4, z);
        }
    }

    @Override
    public final void setScale(float progress) {
        c_2.i("", "");
        DynamicsEqualizer eq = DynamicsEqualizer.lock.obtain();
        // The current enabled flag is passed along with the gain.
        eq.setBandGain(8, progress, eq.trebleEnabled);
        int vol = eq.postGains[8];
        c_2.i("", "");
        c_2.i("", "");
    }

    @Override
    public final void setProgress(float progress) {
        c_2.i("", "");
        DynamicsEqualizer eq = DynamicsEqualizer.lock.obtain();
        // Progress goes to band 4 along with midEnabled, mirroring setScale on band 8.
        eq.setBandGain(4, progress, eq.midEnabled);
        int vol = eq.postGains[4];
        c_2.i("", "");
        c_2.i("", "");
    }

    @Override
    public final void setVisibleState(boolean z) {
        c_2.i("", "");
        DynamicsEqualizer eq = DynamicsEqualizer.lock.obtain();
        c_2.i("", "");
        c_2.i("", "");
        if (eq.trebleEnabled != z) {
            eq.trebleEnabled = z;
            // Mirrors setCompactMode for band 8.
            eq.setBandEnabled(8, z);
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onStop() {
    }
}
