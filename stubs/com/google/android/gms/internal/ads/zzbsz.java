// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.internal.ads;

/** The SDK's internal native-ad implementation, which the app casts loaded native ads to (none is ever loaded). */
public abstract class zzbsz extends com.google.android.gms.ads.nativead.NativeAd {
}
