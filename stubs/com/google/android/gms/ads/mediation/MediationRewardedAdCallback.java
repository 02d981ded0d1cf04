// Stand-in for the Google Mobile Ads SDK mediation API (named by merged classes of the app); never called at run time.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onUserEarnedReward(RewardItem rewardItem);

    default void onAdOpened() {}

    default void onAdClosed() {}

    default void onAdFailedToShow(AdError adError) {}

    default void onVideoStart() {}

    default void onVideoComplete() {}

    default void reportAdImpression() {}

    default void reportAdClicked() {}
}
