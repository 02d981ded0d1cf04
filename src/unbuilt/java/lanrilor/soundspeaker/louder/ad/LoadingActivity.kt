/*
 * Shows a loading screen whose progress bar fills in random steps while an interstitial ad is
 * loaded, then shows the ad or closes the screen. setupLoading computes the per-step delay and
 * builds a main-thread Handler that loops on two messages: an update tick that counts and
 * reschedules itself, and a progress tick that bumps the bar. onResume restarts that loop and
 * either shows an ad that is already available or starts a load, while onPause removes all pending
 * messages to halt it. onLoadComplete is where a full bar, the tick limit and the listener's
 * onAdLoaded callback meet; it finishes the activity unless an ad is shown, in which case
 * onAdClosed finishes it.
 */
package lanrilor.soundspeaker.louder.ad

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import crashlog.ErrorLogger
import logging.Logger
import configsetup.ConfigInitializer
import textutil.TextHelper
import appcontext.AppContextHolder
import ui.base.BaseActivity
import adsetup.AdsInitializer
import adcallback.AdListener
import analytics.AnalyticsTracker
import appconfig.AppConfig
import java.util.Random
import lanrilor.soundspeaker.louder.R

class LoadingActivity : BaseActivity() {
    var progressBar: ProgressBar? = null
    /**
     * onAdClosed finishes the screen whether or not the ad was actually shown.
     */
    val adListener = object : AdListener() {
        override fun onAdLoaded() {
            onLoadComplete(this@LoadingActivity)
        }

        override fun onAdClosed(isShown: Boolean) {
            finish()
        }
    }
    var progressHandler: Handler? = null

    var updateCount: Int = 0 // 更新进度条次数
    val maxUpdates: Int = 100 // 最大更新次数

    /**
     * Milliseconds between update ticks; stays 0 until setupLoading sets it.
     */
    var stepDelay: Long = 0 // 每次更新的延时

    /**
     * The two codes only need to differ from each other, because handleMessage branches on
     * msg.what.
     */
    val updateMessage: Int = 1010
    val progressMessage: Int = 1011

    val random = Random()
    companion object {
        fun onLoadComplete(thisRef: LoadingActivity) {
            // When the activity is not in the foreground only a log line is written; the bar, the
            // handler and the activity are all left as they are.
            if (!thisRef.isForeground) {
                Logger.log("onComplete: not foreground.")
            } else {
                // Removing every pending message first stops both tick kinds, so a delayed update
                // cannot call onLoadComplete again after this run.
                thisRef.progressHandler?.removeCallbacksAndMessages(null)

                thisRef.progressBar?.apply {
                    progress = max
                    visibility = View.GONE
                }

                thisRef.run {
                    if (InterstitialAd.getInstance(this).hasAd(this)) {
                        Logger.log("onComplete: has ad.")

                        // The ad is shown only if none is on screen already and AdManager2 reports
                        // nothing pending; returning here leaves the screen open until
                        // adListener.onAdClosed finishes it.
                        if (!AdStateHolder.getInstance(this).isShowing
                            && !AdManager2.getInstance(this).hasPending
                        ) {
                            Logger.log("onComplete: show ad.")
                            InterstitialAd.getInstance(this).show(this)
                            return
                        }
                    }
                    // Reached when no ad is ready or another ad is showing or pending.
                    finish()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_loading
    override fun getContentId(): Int = R.id.cl_content

    override fun onDestroy() {
        run {
            val ad = InterstitialAd.getInstance(this@LoadingActivity)
            // Detaching before destruction stops ad callbacks from calling onLoadComplete or
            // finish on this activity after it is gone.
            ad.removeListener(adListener)
        }

        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A completed back press, tracked and not cancelled, sends the user to the home screen
        // instead of closing the loading screen, so the activity stays in its task; event is
        // asserted non-null with !!.
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.isTracking && !event.isCanceled) {
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            } catch (e: Exception) {
                // If the home intent cannot be started, normal back handling runs instead and the
                // exception is reported.
                this.onBackPressed()
                ErrorLogger.report("", e)
            }
            // Both branches mark the key as handled.
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        // Clearing all messages halts the tick loop while paused; updateCount is kept, so onResume
        // continues counting from where it stopped.
        progressHandler?.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // No tick is sent while the handler is still null, before setupLoading has built it.
        progressHandler?.sendEmptyMessage(updateMessage)

        val ad = InterstitialAd.getInstance(this@LoadingActivity)
        run {
            ad.addListener(adListener)

            // An ad that is already loaded is shown at once if nothing else is showing or pending;
            // otherwise the screen finishes without waiting.
            if (ad.hasAd(this@LoadingActivity)) {
                Logger.log("onResume: has ad.")

                if (!AdStateHolder.getInstance(this@LoadingActivity).isShowing
                    && !AdManager2.getInstance(this@LoadingActivity).hasPending
                ) {
                    Logger.log("onResume: show ad.")
                    ad.show(this@LoadingActivity)
                } else {
                    finish()
                }

            } else {
                // With no ad yet, a load is started; when it succeeds, adListener.onAdLoaded ends
                // the loading early through onLoadComplete.
                ad.load(this@LoadingActivity)
            }
        }
    }

    override fun setupLoading() {
        AdsInitializer.init(this)
        run {
            ConfigInitializer.init(this)
        }

        // The Screen_PV event is logged only when no interstitial is ready at setup time, and only
        // when an Application instance is available.
        if (!InterstitialAd.getInstance(this).hasAd(this)) {
            // 上报页面展示事件
            val action = TextHelper.decode("", "")
            val application: Application? = AppContextHolder.application
            if (application != null) {
                // An empty action text selects AnalyticsTracker.logEvent with no extra parameters.
                if (TextUtils.isEmpty(action)) {
                    AnalyticsTracker.logEvent(application, "Screen_PV", null)
                } else {
                    com.applovin.impl.mediation.ads.k_2.h("action", action, application, "Screen_PV")
                }
            }
        }

        val config = AppConfig.getInstance(this)

        run {
            val defaultDelay = config.delaySeconds
            // The delay in seconds comes from delayText when it is non-empty and parses as an
            // integer; an empty text or a parse failure falls back to delaySeconds, and a failure
            // is also reported.
            val curDelay = if (config.delayText.length == 0) {
                Logger.log(TextHelper.decode("", "") + defaultDelay + TextHelper.decode("", ""))
                defaultDelay.toLong()
            } else {
                try {
                    val d = config.delayText.toInt()
                    Logger.log(TextHelper.decode("", "") + d + TextHelper.decode("", ""))
                    d.toLong()
                } catch (e: Exception) {
                    ErrorLogger.report(TextHelper.decode("", ""), e)
                    Logger.log(TextHelper.decode("", "") + defaultDelay + TextHelper.decode("", ""))
                    defaultDelay.toLong()
                }
            }
            // The total delay is spread over maxUpdates ticks with integer division, e.g. 5 s
            // gives 5000 / 100 = 50 ms and 3 s gives 30 ms per tick; a delay of 0 gives 0 ms, so
            // ticks run back to back.
            stepDelay = curDelay * 1000 / maxUpdates // 转换为毫秒
        }
        // Bound to the main looper so handleMessage can change the progress bar directly.
        progressHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                val r = this@LoadingActivity

                if (msg.what == r.progressMessage) { // 更新进度条
                    // Each progress tick adds 5 plus nextInt(10), so 5 to 14; with a bar max of
                    // 100 the bar fills in 8 to 20 ticks (7 × 14 = 98, 20 × 5 = 100), well before
                    // the 100-tick limit.
                    r.progressBar?.let {
                        // 增加随机因子
                        it.progress += 5 + r.random.nextInt(10)
                        Logger.log("当前进度条值：" + it.progress)
                        if (it.progress >= it.max) {
                            Logger.log("进度条加载完成")
                            onLoadComplete(r)
                        }
                    }
                } else if (msg.what == r.updateMessage) { // 更新进度条次数
                    r.updateCount++
                    Logger.log("" + r.updateCount)
                    // This limit ends the loading only if the bar has not filled first, for
                    // example when progressBar is null and progress ticks change nothing.
                    if (r.updateCount >= r.maxUpdates) { // 如果次数达到预期
                        Logger.log("更新进度条次数大于100次，意味着动效时长达到预期")
                        onLoadComplete(r)
                    } else {
                        // The progress tick is queued at once and the next update tick after
                        // stepDelay, so the bar takes one step per stepDelay.
                        progressHandler?.sendEmptyMessage(r.progressMessage)// 立即更新进度条
                        progressHandler?.sendEmptyMessageDelayed(r.updateMessage, r.stepDelay) // 次数增加，延时排序
                    }
                }
            }
        }
    }

    override fun bindViews() {
        // Until this runs progressBar is null, and both the progress ticks and onLoadComplete skip
        // the bar.
        progressBar = findViewById(R.id.loading_view)
    }

}
