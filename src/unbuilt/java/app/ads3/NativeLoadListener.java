/*
 * Handles a native ad load for the adapter. It logs a breadcrumb and casts the ad to the SDK's
 * zzbsz type. It wraps the ad in a NativeAdMapper, reports the mapper through the mediation
 * callback, and keeps the returned MediationNativeAdCallback on the adapter.
 */
package app.ads3;

import android.content.Context;

import app.util2.CalendarHelper;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.zzbsz;
import com.meta.ads.internal.BaseCEAdxNative;

public final class NativeLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final BaseCEAdxNative adapter;
    public final Context context;
    public final MediationAdLoadCallback callback;
    public NativeLoadListener(BaseCEAdxNative adapter, Context context, MediationAdLoadCallback callback) {
        this.adapter = adapter;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        CalendarHelper.getFallbackInstance().logBreadcrumb(adapter.getTag() + ":onNativeAdLoaded");
        // An ad of any other concrete type throws ClassCastException here, before any callback is
        // reported.
        zzbsz admobNativeAd = (zzbsz) nativeAd;
        NativeAdMapper unifiedNativeAdMapper = new NativeAdMapper(admobNativeAd);
        adapter.unifiedCallback = (MediationNativeAdCallback) callback.onSuccess(unifiedNativeAdMapper);
    }
}
