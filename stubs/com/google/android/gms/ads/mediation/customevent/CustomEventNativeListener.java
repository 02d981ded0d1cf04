// Stand-in for the Google Mobile Ads SDK custom-event API (named by a merged class of the app); never called at run time.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;

public interface CustomEventNativeListener {
    default void onAdClicked() {}

    default void onAdClosed() {}

    default void onAdFailedToLoad(AdError adError) {}

    default void onAdImpression() {}

    default void onAdOpened() {}
}
