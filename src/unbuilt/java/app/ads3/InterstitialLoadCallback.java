/*
 * Relays an Ad Manager interstitial load result to a mediation load callback for the adapter. On
 * success it stores the loaded ad on the adapter and reports the adapter through onSuccess. It
 * keeps the returned interstitial callback on the adapter and then attaches a FullScreenCallback
 * built from this object with the argument 2. On failure it forwards a rebuilt AdError, and both
 * paths log a breadcrumb with the adapter tag first.
 */
package app.ads3;

import android.content.Context;

import app.util2.CalendarHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.meta.ads.internal.BaseCEAdxInterstitial;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final BaseCEAdxInterstitial adapter;
    public final Context context;
    public final MediationAdLoadCallback callback;
    public InterstitialLoadCallback(BaseCEAdxInterstitial adapter, Context context, MediationAdLoadCallback callback) {
        this.adapter = adapter;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
        CalendarHelper.getFallbackInstance().logBreadcrumb(adapter.getTag() + ":onAdLoaded");
        adapter.interstitialAd = interstitialAd;
        // The cast assumes onSuccess returns a MediationInterstitialAdCallback; the full-screen
        // callback is attached only after this field is set.
        adapter.interstitialAdCallback = (MediationInterstitialAdCallback) callback.onSuccess(adapter);
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, 2));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        CalendarHelper.getFallbackInstance().logBreadcrumb(adapter.getTag() + ":onAdFailedToLoad");
        // The original code is kept and the tag is prefixed to the message and used as the domain,
        // for example tag "X" and message "No fill" become "X:No fill"; the cause is null.
        AdError err = new AdError(adError.getCode(), adapter.getTag() + ":" + adError.getMessage(), adapter.getTag(), null);
        callback.onFailure(err);
    }
}
