package app.media.control;

import android.view.View;

import app.audio2.DynamicsEqualizer;
import app.audio.DialogManager;
import app.notify.AdManager;
import app.overlay.SpotlightTipOverlay;
import app.util4.AppUtils;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.inmobi.media.Cb;
import com.inmobi.media.D5_2;
import com.inmobi.media.L3_2;
import com.inmobi.media.O2_2;
import com.inmobi.media.oe;
import com.inmobi.media.s_2;
import com.inmobi.media.te;
import com.inmobi.media.x2_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.unifiedId.InMobiUnifiedIdService;

import java.lang.ref.Reference;

public final class DispatchRunnable implements Runnable {
    public final int caseIndex;

    public DispatchRunnable(int i) {
        this.caseIndex = i;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                DynamicsEqualizer.lock.getConfig().setEnabled(true);
                return;
            case 1: {
                // Reading the static field makes sure the receiver class is initialized.
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
            case 2:
                AdManager.count = 0;
                return;
            case 3:
                Cb.c();
                return;
            case 4:
                Cb.a();
                return;
            case 5:
                D5_2.c();
                return;
            case 6:
                L3_2.P();
                return;
            case 7:
                L3_2.R();
                return;
            case 8:
                L3_2.N();
                return;
            case 9:
                L3_2.L();
                return;
            case 10:
                O2_2.a();
                return;
            case 11:
                oe.b();
                return;
            case 12:
                s_2.e();
                return;
            case 13:
                s_2.d();
                return;
            case 14:
                te.f();
                return;
            case 15:
                x2_2.a();
                return;
            case 16:
                InMobiSdk.b();
                return;
            case 17:
                InMobiUnifiedIdService.a();
                return;
            case 18: {
                Reference overlayRef = AppUtils.overlayRef;
                if (overlayRef != null) {
                    View view = (SpotlightTipOverlay) overlayRef.get();
                    if (view != null) {
                        view.invalidate();
                    }
                }
                return;
            }
            default:
                DialogManager.show(3, null, false);
                return;
        }
    }
}
