/*
 * Routes ad SDK callbacks to app objects picked by kind. A loaded native ad is stored on its
 * holder or controller, whose listener is then told to show, and the ad gets a paid-event
 * listener. An earned reward is passed to the reward controller and recorded in the shared
 * RewardState.
 */
package app.ads

import android.content.Context
import ads3.NativeAdController
import ads3.NativeAdHolder
import ads3.TextSourceBase
import app.booster.actions.AdCallbackHandler
import ads2.AdManager as RewardController
import app.state.RewardState
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.ads.zzbsz

/**
 * App callbacks of the ad SDK: [kind] 13/14 a native ad loaded for a NativeAdHolder / NativeAdController,
 * 15 the reward of a rewarded ad earned (the SDK-internal kinds of this merged class are gone).
 */
@Suppress("UNCHECKED_CAST")
class CompositeCallback(
    val kind: Int,
    val payload: Any?,
    val extra: Any?
) : NativeAd.OnNativeAdLoadedListener, OnUserEarnedRewardListener {

    override fun onNativeAdLoaded(ad: NativeAd) {
        // Only kind 13 is tested, so every other kind takes the controller branch. The roles of
        // payload and extra swap between the branches: the Context is payload for 13 but extra
        // otherwise.
        when (kind) {
            13 -> {
                val loader = extra as NativeAdHolder
                val str = loader.getAdName() + " onAdLoaded"

                // Loading is cleared and the ad stored before the listener runs, so show is called
                // with the holder already holding the ad.
                loader.loading = false
                val nativeAd = ad as zzbsz
                loader.nativeAd = nativeAd

                val onAdLoadedBlock = loader.listener
                if (onAdLoadedBlock != null) {
                    onAdLoadedBlock.show()
                }
                // The paid-event listener gets the holder, context, ad and kind code 13; the other
                // branch passes 14 with its controller.
                ad.setOnPaidEventListener(MultiTaskRunner(loader, this.payload as Context, nativeAd, 13))
            }

            else -> {
                val holder = payload as NativeAdController
                holder.loading = false
                val str = holder.getAdName() + "onNativeAdLoaded forNativeAd"

                val nativeAd = ad as zzbsz
                holder.nativeAd = nativeAd

                val onAdLoadedBlock = holder.listener
                if (onAdLoadedBlock != null) {
                    onAdLoadedBlock.show()
                }

                ad.setOnPaidEventListener(MultiTaskRunner(holder, extra as Context, nativeAd, 14))
            }
        }
    }

    override fun onUserEarnedReward(item: RewardItem) {
        // Kind is not checked here, so extra must be a TextSourceBase for any instance that
        // receives a reward. If its callback is null, the reward is dropped.
        val rewardedAd = extra as TextSourceBase
        val str = rewardedAd.getText() + " onRewarded"
        val rewardedAdPayload = rewardedAd.callback as AdCallbackHandler?
        if (rewardedAdPayload != null) {
            val controller = rewardedAdPayload.target as RewardController

            com.bumptech.glide.c_2.i("", "")
            // The controller is notified first, then the shared RewardState, then the controller's
            // own state and flag are set to granted.
            controller.onRewardEarned()
            RewardState.setGranted(true)
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            controller.updateRewardState(true)
            controller.rewardGranted = true
        }
    }
}
