package lanrilor.soundspeaker.louder.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ads.SplashAdManager
import app.config.AdType
import app.config.AppSettings
import app.theme.AdCallback
import keys.ActionNames
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.splash.lan.LanActivity

/**
 * Launcher: shows the splash, gives the splash ad a moment ([AdCallback] kind 1 reports on it),
 * then goes on: the language screen while onboarding is unfinished, else the main screen.
 */
class SplashActivity : AppCompatActivity() {

    /** Set by [AdCallback] (kind 1): the splash ad was shown. */
    var adLoaded = false

    private val adListener = AdCallback(this, 1)
    private val handler = Handler(Looper.getMainLooper())
    private var done = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val adManager = SplashAdManager.holder.resolve(this)
        adManager.addListener(adListener)
        adManager.loadAd(this)
        handler.postDelayed({ goOn() }, SPLASH_DELAY_MS)
    }

    private fun goOn() {
        if (done || isFinishing || isDestroyed) return
        done = true
        // A ready splash ad is shown first: AdCallback (kind 1) marks it shown and goes on when it is closed
        if (adLoaded || SplashAdManager.holder.resolve(this).showAd(this)) return
        navigateNext(this)
        finish()
    }

    /** Opens the next screen of the start flow. */
    fun navigateNext(activity: Activity) {
        done = true
        val intent = if (AppSettings.getInstance(activity).launchStep < AdType.FINISHED.ordinal) {
            Intent(activity, LanActivity::class.java).putExtra(ActionNames.firstLaunchKey(), true)
        } else {
            // A widget or notification action that started the app goes on to the main screen
            Intent(activity, BoosterActivity::class.java).setAction(activity.intent?.action)
        }
        activity.startActivity(intent)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        SplashAdManager.holder.resolve(this).holder.remove(adListener)
        super.onDestroy()
    }

    private companion object {
        const val SPLASH_DELAY_MS = 1500L
    }
}
