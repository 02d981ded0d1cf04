// Stand-in for the Meta mediation adapter of the Google Mobile Ads SDK (named by merged classes of the app); never loaded.
package com.meta.ads.internal;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public class BaseCEAdxRewarded {
    protected MediationRewardedAdCallback rewardedCallback;

    public String getTag() { return getClass().getSimpleName(); }

    public static MediationRewardedAdCallback access$100(BaseCEAdxRewarded adapter) { return adapter.rewardedCallback; }
}
