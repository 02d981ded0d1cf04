/*
 * Handles the result of loading a rewarded ad for a FixedAdText. On failure it clears the loading
 * flag, calls onLoadFailed and passes the message to the listener. On success it wires the
 * FullScreenCallback given at construction and a paid-event listener, stores the ad and tells the
 * listener to show.
 */
package app.ads3

import android.content.Context
import android.os.Build
import app.ads4.FixedAdText
import app.ads.MultiTaskRunner
import ads3.FullScreenCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedLoadListener : RewardedAdLoadCallback {
    val kind: Int
    val context: Context
    val callback: Any
    val owner: Any

    constructor(fixedAdText: FixedAdText, context: Context, fullScreenCallback: FullScreenCallback) : super() {
        kind = 2
        callback = fixedAdText
        this.context = context
        owner = fullScreenCallback
    }

    override fun onAdFailedToLoad(e: LoadAdError) {
        val c = callback as FixedAdText

        // The loading flag and onLoadFailed are both handled before the listener's onError runs.
        c.isLoading = false
        c.onLoadFailed()
        val msg = e.message
        c.listener?.onError(msg)
        c.text + " errorCode " + e.code + " onRewardedAdFailedToLoad: " + msg
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            rewardedAd.setImmersiveMode(true) // view the full screen for android 15
        }

        // The full-screen callback is set before the ad is stored on c, so any code that reads
        // c.rewardedAd finds callbacks already attached.
        rewardedAd.setFullScreenContentCallback(owner as FullScreenCallback)
        val c = callback as FixedAdText
        c.rewardedAd = rewardedAd
        c.isLoading = false
        val cInt = context
        c.listener?.show()
        c.text + " onRewardedAdLoaded"
        rewardedAd.setOnPaidEventListener(MultiTaskRunner(c, cInt, rewardedAd, 16))
    }
}
