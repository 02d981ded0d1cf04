// Stand-in for an ads/billing SDK internal class that a merged class of the app names; never used at run time.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public final class zzb {
    private zzb() {}

    /** The billing response carried by [intent] (code in field a). */
    public static final class Response {
        public final int a;

        Response(int code) { this.a = code; }
    }

    public static Response zze(Intent intent, String tag) {
        int code = intent == null ? 6 : intent.getIntExtra("RESPONSE_CODE", 6);
        return new Response(code);
    }

    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }
}
