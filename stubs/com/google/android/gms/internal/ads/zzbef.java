// Stand-in for an ads/billing SDK internal class that a merged class of the app names; never used at run time.
package com.google.android.gms.internal.ads;

import android.app.Activity;

/** Custom-tabs helper of the SDK: its session and the unbinding from an activity. */
public class zzbef {
    public Object zza() { return null; }

    public void zzf(Activity activity) {}
}
