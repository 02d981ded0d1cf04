package app.media.control;

// The library kinds of the merged DispatchRunnable, kept as they were: 1 (datatransport receiver init) and
// 3-17 (InMobi SDK internals). They need library internals that are not on the class path and nothing of
// the app creates them; this file stays out of the build.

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

public final class DispatchRunnableLibrary {
    public static void run(int caseIndex) {
        switch (caseIndex) {
            case 1: {
                // Reading the static field makes sure the receiver class is initialized.
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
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
            default:
                return;
        }
    }
}
