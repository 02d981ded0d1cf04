/*
 * Loads, caches and shows one app-open ad, keeping the ad, its load time and a showing flag as
 * state that AppOpenLoadCallback fills in when a load finishes. A load must complete through that
 * callback before show can find an available ad. show hands full-screen events to
 * FullScreenCallback, and destroy clears the cached ad so the next load can start. Both load and
 * show cast this to AppOpenController, so a concrete subclass has to be that type.
 */
package ads3

import android.app.Activity
import android.content.Context
import app.appopen.AppOpenController
import app.ui.util.AppUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

abstract class AppOpenAdController : AdControllerBase() {

    /**
     * Set by AppOpenLoadCallback.onAdLoaded; null means nothing is cached.
     */
    var appOpenAd: AppOpenAd? = null
    var isShowing = false
    var loadTime: Long = 0

    /**
     * Detaches the full-screen callback before dropping the ad, and clears both flags so a later
     * load or show is not blocked.
     */
    fun destroy(context: Context) {
        try {
            isShowing = false
            loading = false
            appOpenAd?.setFullScreenContentCallback(null)
            appOpenAd = null
            this.getAdName() + " :destroy"
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }
    }

    /**
     * An ad stays fresh for 3600000 * 4L = 14,400,000 ms, computed as Long: an ad loaded at 10:00
     * is available at 13:59 and not at 14:01.
     */
    fun isAvailable(): Boolean {
        return appOpenAd != null && Date().time - loadTime < 3600000 * 4L
    }

    fun load(activity: Activity) {
        val context = activity.applicationContext
        requireNotNull(context);
        // Skips the request while one is in flight or a fresh ad is cached, so repeated calls do
        // not stack loads.
        if (this.loading || isAvailable()) return

        if (isClickLimitReached(context)) {
            failClickLimit(context)
            return
        }

        val adName = this.getAdName() + " start load ."
        // Set before the asynchronous call; AppOpenLoadCallback clears it on both success and
        // failure.
        loading = true
        val request = AdRequest.Builder().run { build() }
        AppOpenAd.load(
            context,
            getAdUnitId(context),
            request,
            AppOpenLoadCallback(this as AppOpenController, context)
        )
    }

    fun show(activity: Activity) {
        val applicationContext = activity.applicationContext

        // A second show while an ad is on screen only marks the listener non-cancelable.
        if (isShowing) {
            val adName = this.getAdName() + " The open ad is already showing."
            listener?.setCancelable(false)
            return
        }

        // A missing or expired ad is discarded here, so isAvailable no longer blocks the next
        // load.
        if (!isAvailable()) {
            val adName = this.getAdName() + " The app open ad is not ready yet."
            this.destroy(applicationContext)
            listener?.setCancelable(false)
            return
        }

        val adName = this.getAdName() + " Will show ad."
        appOpenAd?.fullScreenContentCallback = FullScreenCallback(
            this as AppOpenController,
            applicationContext,
            1
        )

        try {
            val adName = this.getAdName() + " :show"
            // Flags are raised before show; if show throws, the catch clears the ad and resets
            // AppUtils.initialized.
            isShowing = true
            AppUtils.initialized = true
            appOpenAd?.show(activity)
        } catch (e: Exception) {
            e.printStackTrace()
            this.destroy(applicationContext)
            AppUtils.initialized = false
        }
    }
}
