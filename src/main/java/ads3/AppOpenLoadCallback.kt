/*
 * Writes the result of AppOpenAdController.load back into its owner. On failure it clears the
 * loading flag, drops any cached ad and passes the error message to the listener. On success it
 * stores the ad and its load time, which starts the window that isAvailable checks, then tells the
 * listener to show and attaches a paid-event listener.
 */
package ads3

import android.content.Context
import android.os.Build
import app.appopen.AppOpenController
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenLoadCallback(
    private val owner: AppOpenController,
    private val context: Context
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        owner.loading = false
        owner.destroy(context)
        val listener = owner.listener
        val errString = loadAdError.message
        listener?.onError(errString)
        val adName =
            "${owner.getAdName()} onAdFailedToLoad: code: ${loadAdError.code}$errString"
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        // Immersive mode is turned on only on API level 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            ad.setImmersiveMode(true)
        }
        owner.appOpenAd = ad
        owner.loading = false
        owner.loadTime = System.currentTimeMillis()
        owner.listener?.show()
        val adName = owner.getAdName() + " onAdLoaded ."
        ad.setOnPaidEventListener(
            app.ads.MultiTaskRunner(
                owner,
                context,
                ad,
                15
            )
        )
    }
}
