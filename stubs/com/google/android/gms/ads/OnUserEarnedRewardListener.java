// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
