/*
 * Waits for an app-open ad and then shows it or closes. startLoading logs an event, reads
 * loadingTime from AppConfig and registers adCallback with AppOpenAdManager. If an ad can already
 * be shown it starts AdLoadRunner; otherwise it asks the manager to load one. A loading time of 0
 * shows an animation; any other value shows a progress bar driven by a main-looper handler, and
 * onLoadingFinished then chooses between launchAdFlow and finish. The handler is stopped in
 * onPause and messaged again in onResume, and adCallback is removed in onDestroy.
 */
package lanrilor.soundspeaker.louder.ad.openad

import app.theme.AdCallback

import app.analytics.AnalyticsTracker

import ui.base.BaseActivity

import app.setting.callbacks.DispatchHandler as ViewUpdateListener

import android.os.Looper
import android.view.View
import android.widget.ProgressBar

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import com.bumptech.glide.c_2

import app.ads2.AdLoadRunner
import app.ads2.ForegroundTracker
import app.ads2.AppOpenAdManager

import java.util.ArrayList
import java.util.Random

import common.CommonUtils

import app.ads2.AdState

import app.config.AppConfig

import lanrilor.soundspeaker.louder.R

class OpenAdLoadingActivity : BaseActivity() {
    companion object {
        const val INITIAL_PROGRESS = 0

        @JvmStatic
        fun launchAdFlow(activity: OpenAdLoadingActivity) {
            c_2.i("", "")
            c_2.i("", "")
            @Suppress("DEPRECATION")
            activity.lifecycleScope.launchWhenResumed { ForegroundTracker(activity, null)(this) }
        }

        /** The progress reached its end: the ad is shown when it is ready, else the screen closes. */
        @JvmStatic
        fun onLoadingFinished(activity: OpenAdLoadingActivity) {
            // Pending handler messages are dropped first, so no further progress steps arrive
            // after the decision.
            activity.handler?.removeCallbacksAndMessages(null)
            if (AppOpenAdManager.provider.get(activity).canShowAd(activity)) {
                launchAdFlow(activity)
            } else {
                activity.finish()
            }
        }
    }

    @JvmField
    var counter = 0
    @JvmField
    val maxProgress = 100
    @JvmField
    val random = Random()
    @JvmField
    var progressBar: ProgressBar? = null
    @JvmField
    var handler: ViewUpdateListener? = null

    override fun getLayoutId(): Int {
        return 2131492912
    }

    override fun getRootViewId(): Int {
        return 2131296445
    }

    override fun startLoading() {
        c_2.i("", "")
        c_2.i("", "")
        val id = c_2.C()
        val seq = c_2.i("", "")
        AnalyticsTracker.logEvent(id, seq)

        startTime = AppConfig.lock.get(this).loadingTime
        AppOpenAdManager.provider.get(this).addListener(adCallback)

        if (AppOpenAdManager.provider.get(this).canShowAd(this)) {
            lifecycleScope.launch { AdLoadRunner(this@OpenAdLoadingActivity, null)(this) }
        } else {
            AppOpenAdManager.provider.get(this).loadAd(this)
        }

        if (startTime == 0L) {
            val loadingAnim = findViewById<View>(R.id.loading_animation)
            if (loadingAnim != null) {
                loadingAnim.visibility = View.VISIBLE
                // Mirrors the animation horizontally in right-to-left layouts.
                if (CommonUtils.isRtl(this)) {
                    loadingAnim.scaleX = -1f
                } else {
                    loadingAnim.scaleX = 1f
                }
            }
        } else {
            progressBar = findViewById(R.id.loading_progress)
            progressBar?.visibility = View.VISIBLE
            // Integer division over maxProgress 100: a loadingTime of 5000 gives a step of 50, and
            // any value under 100 gives 0.
            progressStep = startTime / maxProgress
            handler = ViewUpdateListener(this, Looper.getMainLooper(), 4)
        }
    }

    /**
     * Set in startLoading; 0 selects the animation path and leaves handler null.
     */
    @JvmField
    var startTime = 0L
    @JvmField
    var progressStep = 0L

    override fun onPause() {
        c_2.i("", "")
        c_2.i("", "")
        handler?.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onDestroy() {
        try {
            // A failed removal is only printed, so destruction continues.
            AppOpenAdManager.provider.get(this).listeners.remove(adCallback)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        c_2.i("", "")
        c_2.i("", "")
        super.onDestroy()
    }

    /**
     * The empty body keeps back presses from closing the screen during loading.
     */
    override fun onBackPressed() {}

    override fun onResume() {
        super.onResume()
        c_2.i("", "")
        c_2.i("", "")
        // handler is null on the animation path, so no message is sent there.
        handler?.sendEmptyMessage(1010)
    }

    override fun clearAdFlag() {
        AdState.isAdShowing = false
    }

    @JvmField
    val adCallback = AdCallback(this, 4)
}
