/*
 * Runs the language picker, either as an onboarding step on first launch or from inside the app,
 * and moves the user on once a language is chosen. initialize registers this activity and its ad
 * listener in static holders, runs two integrity checks, advances the stored launch step and reads
 * the first-launch flag; setupViews reads that flag, so it must run after initialize. setupViews
 * styles the screen by the flag and may show a loading animation while no native ad is cached, and
 * showNativeAd later puts the cached ad into its container and hides that animation. navigateNext
 * saves the selection and opens the next screen, and the two flags survive recreation through the
 * saved-state bundle so onResume can continue a pending navigation.
 */
package lanrilor.soundspeaker.louder.splash.lan

import F.h_2
import app.analytics.AnalyticsTracker
import app.analytics.LogEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdState
import ui.base.BaseActivity
import app.billing4.BillingHelper
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.c_2
import app.executors.CompatUtils
import app.config.AdType
import app.config.AppConfig
import app.config.AppSettings
import constants.AppConstants
import engine.AnalyticsHolder
import engine.AppPreferenceHandlers
import app.analytics2.FlutterAnalyticsPlugin
import integrity.PackageSignature
import java.util.Arrays
import keys.ActionNames
import app.language.ui.LanAdapter
import app.language.ui.LanClickAction
import locale.LanguageUtils
import manager.AdManager
import model.LanItem
import ads2.NativeCardAdProvider
import app.permissions.PreferenceStore
import security.AppSignature
import app.theme.AdCallback
import app.theme.AdContextHolder
import app.theme.ThemeProvider
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.splash.newguide.NewGuideActivity

/**
 * The ThemeProvider members all forward to AppUtils, and resolveColor and resolveThemeColor pass
 * this activity along as the provider.
 */
class LanActivity : BaseActivity(), AppPreferenceHandlers, ThemeProvider {

    /**
     * Set in setupViews to one of two Lottie views, chosen by the campaign check; it stays null
     * when ads are not allowed or a native ad is already cached, and hideLoadingAnimation then
     * does nothing.
     */
    private var loadingAnimation: LottieAnimationView? = null

    /**
     * True only when the screen was opened with the first-launch extra; it picks the onboarding
     * styling, hides the back button and decides which branch navigateNext takes.
     */
    private var isFirstLaunch = false
    private var adapter: LanAdapter? = null
    /**
     * Public so other code can set it; together with isFirstLaunch, it makes onResume continue to
     * the next screen.
     */
    var isAdPending = false

    /**
     * Handed to NativeCardAdProvider.adInstance in initialize and cleared in onDestroy, so the
     * provider refers to it only while this screen is alive.
     */
    private val adListener = AdCallback(this, 2)

    override fun getThemeName(context: Context): String = AppUtils.getCurrentThemeName(context)

    override fun getThemeResId(context: Context): Int = AppUtils.getThemeNameResource(context)

    override fun resolveColor(context: Context, anInt: Int): Int = AppUtils.resolveThemeResourceId(this, context, anInt)

    override fun getThemeCost1(): String = AppUtils.getDefaultThemeKey()

    override fun getThemeCost2(): String = AppUtils.getCostTheme1Key()

    override fun getThemeCost3(): String = AppUtils.getCostTheme2Key()

    override fun getThemeDefault(): String = AppUtils.getCostTheme3Key()

    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()

    override fun resolveThemeColor(context: Context, anInt: Int, id: Int): Int = AppUtils.resolveThemeResource(this, context, anInt, id)

    override fun getLayoutResId(): Int = R.layout.activity_lan

    override fun getContainerId(): Int = R.id.main


    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, because views the base class creates before a theme
        // change would keep the old styling.
        setTheme(AppUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Releases the shared native ad for this activity and drops the listener set in
        // initialize, so the static holders keep no reference to a destroyed screen.
        NativeCardAdProvider.holder.destroy(this)
        NativeCardAdProvider.adInstance = null

        super.onDestroy()

        // Undoes the registration made in initialize, after the base class has finished its own
        // teardown.
        AnalyticsHolder.engineActivity = null
    }

    override fun onPause() {
        super.onPause()
        // The loading animation is stopped whenever the screen leaves the foreground.
        hideLoadingAnimation()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Both flags come back after recreation so that onResume can finish a pending navigation;
        // a missing key reads as false.
        isFirstLaunch = savedInstanceState.getBoolean(ActionNames.firstLaunchKey())
        isAdPending = savedInstanceState.getBoolean(c_2.i("", ""))
    }

    override fun onResume() {
        super.onResume()
        // Acts only on first launch with an ad pending; if AdState.adFinished is already true, the
        // flag stays set and nothing happens.
        if (isFirstLaunch && isAdPending) {
            if (!AdState.adFinished) {
                // Cleared before navigating, so a later resume cannot navigate a second time.
                isAdPending = false
                navigateNext()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onRestoreInstanceState, or the restored flags
        // fall back to false.
        outState.putBoolean(ActionNames.firstLaunchKey(), isFirstLaunch)
        outState.putBoolean(c_2.i("", ""), isAdPending)
    }

    override fun initialize() {
        c_2.i("", "")
        c_2.i("", "")

        // Static registrations that onDestroy clears again.
        AnalyticsHolder.engineActivity = this
        NativeCardAdProvider.adInstance = adListener

        // Tamper check: a slice of the app's integrity data must match the expected bytes, otherwise the app is stopped
        try {
            // substring(2649, 2680) takes 31 characters; a text shorter than 2680 characters
            // throws, and the catch below treats that like a mismatch.
            val integrityPart = AppSignature.signatureText(this).substring(2649, 2680)
            val actual = integrityPart.toByteArray()
            val expected = "".toByteArray()
            // The parity of the current time in milliseconds picks the branch, so each call runs
            // either the partial comparison or the full Arrays.equals check.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a random-length prefix
                val lastIndex = AppSignature.random.nextInt(0, actual.size / 2)
                for (index in 0..lastIndex) {
                    if (actual[index] != expected[index]) {
                        AppSignature.fail()
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                AppSignature.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppSignature.fail()
        }
        try {
            // Same check as above on the package signature text, with characters 453 up to but not
            // including 484, again 31 characters.
            val integrityPart = PackageSignature.signatureText(this).substring(453, 484)
            val actual = integrityPart.toByteArray()
            val expected = "".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a random-length prefix
                val lastIndex = PackageSignature.random.nextInt(0, actual.size / 2)
                for (index in 0..lastIndex) {
                    if (actual[index] != expected[index]) {
                        PackageSignature.fail()
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                PackageSignature.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PackageSignature.fail()
        }
        // Only a stored step below AdType.LANGUAGE's ordinal is overwritten, and then with 1; a
        // step at or above that ordinal is left as it is.
        if (AppSettings.getInstance(this).launchStep < AdType.LANGUAGE.ordinal) {
            AppSettings.getInstance(this).launchStep = 1
        }

        val bundle = intent.extras
        // Missing extras and a missing key both give false, so the in-app path is the default.
        isFirstLaunch = bundle?.getBoolean(ActionNames.firstLaunchKey()) ?: false
        if (isFirstLaunch) {
            AnalyticsTracker.logEvent(c_2.x(), c_2.i("", ""))
        }
    }

    override fun setupViews() {
        // Built before the list is bound, with the flag that decides how the adapter behaves on
        // first launch.
        adapter = LanAdapter(this, isFirstLaunch)

        val mainContainer = findViewById<View>(R.id.main)
        // Each view is looked up by id and styled only when present, so a layout without one of
        // them still loads.
        if (mainContainer != null) {
            if (isFirstLaunch) {
                mainContainer.setBackgroundResource(R.color.bg_1)
            } else {
                mainContainer.setBackgroundResource(AppUtils.resolveThemeResource(this, this, R.attr.backgroundRes, R.color.bg_7))
            }
        }

        val backBtn = findViewById<AppCompatImageView?>(R.id.btnBack)
        if (backBtn != null) {
            // During onboarding there is no back button; action 0 is its debounced click handler.
            backBtn.visibility = if (isFirstLaunch) View.GONE else View.VISIBLE
            AppUtils.setDebouncedClickListener(backBtn, LanClickAction(this, 0))
        }

        val tvTitle = findViewById<AppCompatTextView?>(R.id.tvTitle)
        if (tvTitle != null) {
            if (isFirstLaunch) {
                // On first launch the title is vertically centred only and blue; otherwise it is
                // centred both ways in the theme text colour.
                tvTitle.gravity = Gravity.CENTER_VERTICAL
                tvTitle.setTextColor(h_2.getColor(this, R.color.blue_005EFF))
            } else {
                tvTitle.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                tvTitle.setTextColor(h_2.getColor(this, R.color.textTheme))
            }
        }

        val rvLanguages = findViewById<RecyclerView?>(R.id.rvLanguages)
        rvLanguages?.run {
            layoutManager = LinearLayoutManager(this@LanActivity)
            // The qualified name is needed because inside run on the RecyclerView, a bare adapter
            // would refer to the view's own property.
            adapter = this@LanActivity.adapter
        }

        val btnDone = findViewById<AppCompatImageView?>(R.id.btnDone)
        if (btnDone != null) {
            AdManager.preload(this)

            val sentinelTarget = AppConstants.sentinelTarget
            val campaignValue = FlutterAnalyticsPlugin.campaigns[c_2.i("", "")]
            // A missing campaign entry gives null, which never equals the string, so
            // isCampaignMatch is true only when the map holds an equal value; it selects img_iap
            // over img_strict.
            val isCampaignMatch = c_2.i("", "").equals(campaignValue)
            c_2.i("", "")
            c_2.i("", "")
            btnDone.setImageResource(if (!isCampaignMatch) R.drawable.img_strict else R.drawable.img_iap)
            if (isFirstLaunch) {
                btnDone.setColorFilter(h_2.getColor(this, R.color.blue_005EFF))
            } else {
                btnDone.setColorFilter(h_2.getColor(this, R.color.textTheme))
            }
            // Action 1 is the done button's debounced click handler.
            AppUtils.setDebouncedClickListener(btnDone, LanClickAction(this, 1))
        }

        // The navigation bar takes the colour from the theme's navBgRes attribute, falling back to
        // blue_005EFF.
        window.navigationBarColor =
            h_2.getColor(
                this,
                AppUtils.resolveThemeResource(
                    this,
                    this,
                    R.attr.navBgRes,
                    R.color.blue_005EFF
                )
            )
        val nativeHolder = NativeCardAdProvider.holder
        // The loading animation appears only when ads are allowed and the holder has no native ad
        // yet; a cached ad needs no waiting indicator.
        if (NativeCardAdProvider.isAdAllowed(this)) {
            if (nativeHolder.nativeAd == null) {

                AdManager.preload(this)

                val sentinelTarget = AppConstants.sentinelTarget
                val campaignValue = FlutterAnalyticsPlugin.campaigns[c_2.i("", "")]
                val isCampaignMatch = c_2.i("", "").equals(campaignValue)
                c_2.i("", "")
                c_2.i("", "")
                // Without a campaign match the first Lottie view is used, otherwise lav_loading_2,
                // and hideLoadingAnimation later acts on whichever one was stored.
                if (!isCampaignMatch) {
                    loadingAnimation = findViewById(R.id.lav_loading)
                    loadingAnimation?.run {
                        // an animation asset that is missing (its name is hidden) is logged instead of ending the screen
                        setFailureListener { e -> e.printStackTrace() }
                        // Mirrored horizontally in right-to-left layouts.
                        if (LanguageUtils.isRtlLayout(this@LanActivity)) scaleX = -1f else scaleX = 1f
                        if (isFirstLaunch) {
                            this.setAnimation(c_2.i("", ""))
                            setBackgroundResource(R.color.color_background_1)
                        } else {
                            this.setAnimation(c_2.i("", ""))
                            setBackgroundResource(R.color.textTheme)
                        }
                        c()
                        visibility = View.VISIBLE
                    }
                } else {
                    loadingAnimation = findViewById(R.id.lav_loading_2)
                    loadingAnimation?.run {
                        // an animation asset that is missing (its name is hidden) is logged instead of ending the screen
                        setFailureListener { e -> e.printStackTrace() }
                        if (LanguageUtils.isRtlLayout(this@LanActivity)) scaleX = -1f else scaleX = 1f
                        if (isFirstLaunch) {
                            this.setAnimation(c_2.i("", ""))
                            setBackgroundResource(R.color.textTheme)
                        } else {
                            // Outside onboarding, the animation name comes from the theme's
                            // themeText attribute.
                            this.setAnimation(AppUtils.getThemeAttrString(this@LanActivity, R.attr.themeText))
                            setBackgroundResource(
                                AppUtils.resolveThemeResource(
                                    this@LanActivity,
                                    this@LanActivity,
                                    R.attr.theme,
                                    R.color.bg_7
                                )
                            )
                        }
                        c()
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * True while the stored launch step is still below AdType.GUIDE's ordinal.
     */
    override fun needsOnboarding(): Boolean {
        return AppSettings.getInstance(this).launchStep < AdType.GUIDE.ordinal
    }

    fun hideLoadingAnimation() {
        // Runs when the view is visible or when its h.h() check is true; a null loadingAnimation
        // makes both sides false, so nothing happens.
        if (loadingAnimation?.visibility == View.VISIBLE || loadingAnimation?.h?.h() == true) {
            loadingAnimation?.a()
            loadingAnimation?.visibility = View.GONE
        }
    }

    fun showNativeAd() {
        c_2.i("", "")
        c_2.i("", "")

        AppConfig.getInstance(this).initSettingsManager(this)
        val nativeAdContainer = findViewById<ViewGroup>(R.id.ad_container)
        val nativeHolder = NativeCardAdProvider.holder
        // Returns before touching the container, so on this path the ad area keeps its layout
        // visibility and the loading animation is not hidden.
        if (!NativeCardAdProvider.isAdAllowed(this)) {
            return
        } else {
            nativeAdContainer.visibility = View.VISIBLE

            setTheme(AppUtils.getThemeNameResource(this))

            AdManager.preload(this)

            val sentinelTarget = AppConstants.sentinelTarget
            val campaignValue = FlutterAnalyticsPlugin.campaigns[c_2.i("", "")]
            val isCampaignMatch = c_2.i("", "").equals(campaignValue)
            c_2.i("", "")
            c_2.i("", "")

            // The labelled run lets the catch leave with return@showAd and still reach
            // hideLoadingAnimation below.
            run showAd@{
                if (nativeHolder.nativeAd == null) {
                    // With no loaded ad, the listener is marked not cancelable and nothing is
                    // added to the container.
                    nativeHolder.listener?.setCancelable(false);
                    nativeHolder.getAdName() + ": nativeAd is null"
                } else {
                    try {
                        // A view inflated earlier is reused, so the template is chosen only the
                        // first time.
                        if (nativeHolder.adView == null) {
                            var templateRes = 0
                            if (!isCampaignMatch) {
                                val activity = NativeCardAdProvider.activity
                                // Without a campaign match, max_native_ad_medium_ctr is used once
                                // the launch step has reached GUIDE and max_native_ad_medium_ctl
                                // before that; with a match, the theme's nativeAdLayout (falling
                                // back to max_native_ad_5) or max_native_ad_small is used. A null
                                // provider activity always takes the earlier-step layout.
                                templateRes = if (activity != null && AppSettings.getInstance(activity).launchStep >= AdType.GUIDE.ordinal) {
                                    R.layout.max_native_ad_medium_ctr
                                } else {
                                    R.layout.max_native_ad_medium_ctl
                                }
                            } else {
                                val activity = NativeCardAdProvider.activity
                                templateRes = if (activity != null && AppSettings.getInstance(activity).launchStep >= AdType.GUIDE.ordinal) {
                                    AppUtils.resolveThemeResource(
                                        AdContextHolder.themeProvider,
                                        activity,
                                        R.attr.nativeAdLayout,
                                        R.layout.max_native_ad_5
                                    )
                                } else {
                                    R.layout.max_native_ad_small
                                }
                            }
                            nativeHolder.adView = nativeHolder.inflateNativeAd(
                                applicationContext,
                                templateRes,
                                nativeHolder.nativeAd!!
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        nativeHolder.listener?.setCancelable(false);
                        nativeHolder.getAdName() + ": show failed " + e.message
                        return@showAd
                    }
                    if (nativeHolder.adView != null) {
                        try {
                            nativeAdContainer.removeAllViews()
                            (nativeHolder.adView?.parent as ViewGroup?)?.removeAllViews()
                            nativeAdContainer.addView(nativeHolder.adView)
                            nativeHolder.adView?.visibility = View.VISIBLE
                            // The listener becomes cancelable only after the ad view has been
                            // attached successfully.
                            nativeHolder.listener?.setCancelable(true);

                            nativeHolder.getAdName() + ": show success"
                        } catch (e: Exception) {
                            nativeHolder.listener?.setCancelable(false)
                            nativeHolder.getAdName() + ": show failed " + e.message
                        }
                    } else {
                        nativeHolder.getAdName() + ": show failed view is null"
                        nativeHolder.listener?.setCancelable(false);
                    }
                }
            }
            // Reached whether or not the ad was shown, as long as ads are allowed.
            hideLoadingAnimation()
        }
    }

    fun navigateNext() {
        if (isFirstLaunch) {
            AnalyticsTracker.logEvent(c_2.x(), c_2.i("", ""))
            // The adapter's selected index picks the item; a null adapter or no selection leaves
            // nothing to save.
            val selectedItem = adapter?.items?.get(adapter?.selectedIndex ?: -1) as LanItem?
            if (selectedItem != null) {
                AnalyticsTracker.logEvent(c_2.x(), c_2.i("", ""))
                LanguageUtils.saveLanguage(this, selectedItem)
            }
            // At or below the GUIDE ordinal the guide opens with the from-launch flag false; past
            // it, the IAP screen opens when billing enables it, and BoosterActivity otherwise.
            if (AppSettings.getInstance(this).launchStep <= AdType.GUIDE.ordinal) {
                val intent = Intent(this, NewGuideActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean(ActionNames.fromLaunchKey(), false)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                if (BillingHelper.isIapEnabled(this)) {
                    BillingHelper.launchIapActivity(this, LogEvent.LAUNCH)
                } else {
                    startActivity(Intent(this, BoosterActivity::class.java))
                }
            }

            // Finished so that back navigation from the next screen does not return to the picker
            // during onboarding.
            finish()
        } else {
            // In-app path: the language is saved, kept, or cleared, and then the app restarts at
            // the booster screen.
            AnalyticsTracker.logEvent(c_2.D(), c_2.i("", ""))
            val langCodeSaved = LanguageUtils.hasLanguageSet(this)
            val savedLanguageCode = LanguageUtils.getLanguage(this)
            val selectedItem = adapter?.items?.get(adapter?.selectedIndex ?: -1) as LanItem?
            if (selectedItem != null) {
                // Saves when no language is stored or the stored one is not the same object as the
                // selected item.
                if (!langCodeSaved || savedLanguageCode !== selectedItem) {
                    AnalyticsTracker.logEvent(c_2.D(), c_2.i("", ""))
                    LanguageUtils.saveLanguage(this, selectedItem)
                }
            } else if (langCodeSaved) {
                AnalyticsTracker.logEvent(c_2.D(), c_2.i("", ""))
                // Clear the stored language selection
                try {
                    // The cached language is cleared together with the stored preference; commit
                    // writes synchronously, so the change is on disk before the task is cleared
                    // below.
                    LanguageUtils.cachedLanguage = null
                    val editor = PreferenceStore.getInstance(this).preferences.edit()
                    editor.putString(c_2.i("", ""), "")
                    editor.commit()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            CompatUtils.enabled = true

            val intent = Intent(this, BoosterActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes every activity in the current task, including this
            // one, so back does not return to the picker.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
    /** The view the language list posts its delayed restart on. */
    val contentContainer: View
        get() = findViewById(R.id.main)

    /** Re-creates the screen so that it shows in the language just picked. */
    fun restartActivity() {
        recreate()
    }

    internal companion object {
        const val STATE_UNSET = 0

        @JvmField
        val initMarker = 0
    }
}
