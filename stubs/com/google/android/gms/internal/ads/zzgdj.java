// Stand-in for an ads/billing SDK internal class that a merged class of the app names; never used at run time.
package com.google.android.gms.internal.ads;

/** A future callback of the SDK. */
public interface zzgdj<V> {
    void zza(Throwable t);

    void zzb(V result);
}
