package lanrilor.soundspeaker.louder.splash.newguide

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import ads2.NewGuideTask
import app.analytics.LogEvent
import app.billing4.BillingHelper
import app.config.AdType
import app.config.AppSettings
import app.guide.GuideOverlayView
import app.guide.OnSelectViewListener
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/**
 * First-launch guide (after the language screen): a few steps, each with a tip ([GuideOverlayView])
 * next to the feature card; its arrow goes to the next step. The last step goes on as the language
 * screen would: the paywall when in-app purchase is on, else the main screen.
 */
class NewGuideActivity : AppCompatActivity(), OnSelectViewListener {

    private var step = 0
    private lateinit var titleView: AppCompatTextView
    private lateinit var textView: AppCompatTextView
    private lateinit var card: View
    private lateinit var overlay: GuideOverlayView
    private var adTask: NewGuideTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(AppUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_guide)
        step = savedInstanceState?.getInt(KEY_STEP) ?: 0

        val settings = AppSettings.getInstance(this)
        if (settings.launchStep < AdType.GUIDE.ordinal) settings.launchStep = AdType.GUIDE.ordinal

        titleView = findViewById(R.id.guide_step_title)
        textView = findViewById(R.id.guide_step_text)
        card = findViewById(R.id.guide_step_card)
        overlay = GuideOverlayView(this, R.layout.layout_new_guide_tip)
        overlay.setHighLight(card)
        overlay.setOnSelectViewListener(this)
        findViewById<FrameLayout>(R.id.guide_root).addView(
            overlay, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        overlay.post(::showStep) // once attached: the overlay makes its step counter then

        // Native ad of the guide, where ads are on
        val task = NewGuideTask.guideInstance ?: NewGuideTask(this).also { NewGuideTask.guideInstance = it }
        adTask = task
        task.attachTo(this, findViewById<ViewGroup>(R.id.guide_ad_container))
    }

    private fun showStep() {
        titleView.setText(STEP_TITLES[step])
        textView.setText(STEP_TEXTS[step])
        overlay.findViewById<AppCompatTextView>(R.id.tvTitleGuide)?.text =
            getString(R.string.guide_step_count, step + 1, STEP_TITLES.size)
        overlay.updateHighlightPosition()
    }

    override fun onSelectView(view: View) {
        if (step < STEP_TITLES.size - 1) {
            step++
            showStep()
        } else {
            goOn()
        }
    }

    /** Leaves the guide for the paywall (when in-app purchase is on) or the main screen. */
    private fun goOn() {
        if (BillingHelper.isIapEnabled(this)) {
            BillingHelper.launchIapActivity(this, LogEvent.LAUNCH)
        } else {
            startActivity(Intent(this, BoosterActivity::class.java))
        }
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_STEP, step)
    }

    override fun onDestroy() {
        adTask?.detach(this)
        adTask = null
        super.onDestroy()
    }

    companion object {
        @JvmField
        val initMarker = 0

        private const val KEY_STEP = "guide_step"
        private val STEP_TITLES = intArrayOf(R.string.guide_step_1_title, R.string.guide_step_2_title, R.string.guide_step_3_title)
        private val STEP_TEXTS = intArrayOf(R.string.guide_step_1_text, R.string.guide_step_2_text, R.string.guide_step_3_text)
    }
}
