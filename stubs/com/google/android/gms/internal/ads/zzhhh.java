// Stand-in for an ads/billing SDK internal class that a merged class of the app names; never used at run time.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzhhh {
    private zzhhh() {}

    /** The package of the custom-tabs browser to use; none in the stand-in. */
    public static String zza(Context context) { return null; }
}
