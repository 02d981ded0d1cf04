/*
 * Runs one of several unrelated actions, chosen by the index given at construction, so one
 * Runnable type can be posted for each of them.
 */
package app.media.control;

import android.view.View;

import app.audio2.DynamicsEqualizer;
import app.audio.DialogManager;
import app.notify.AdManager;
import app.overlay.SpotlightTipOverlay;
import app.util4.AppUtils;


import java.lang.ref.Reference;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0, 2 and 18 have their own actions, and every other value
     * dismisses the dialog.
     */
    public final int caseIndex;

    public DispatchRunnable(int i) {
        this.caseIndex = i;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                DynamicsEqualizer.lock.getConfig().setSessionActive(true);
                return;
            case 2:
                AdManager.count = 0;
                return;
            case 18: {
                Reference overlayRef = AppUtils.Companion.getOverlayRef();
                // The reference or its referent may be missing, and in that case nothing is
                // redrawn.
                if (overlayRef != null) {
                    View view = (SpotlightTipOverlay) overlayRef.get();
                    if (view != null) {
                        view.invalidate();
                    }
                }
                return;
            }
            default:
                DialogManager.dismiss(null, false);
                return;
        }
    }
}
