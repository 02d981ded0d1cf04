// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Shared "no fill" answer of the stand-in: delivered on the main thread, as the SDK delivers load results. */
public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String MESSAGE = "No fill.";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {}

    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, MESSAGE, MobileAds.ERROR_DOMAIN, null, null);
    }

    public static void post(Runnable r) { MAIN.post(r); }
}
