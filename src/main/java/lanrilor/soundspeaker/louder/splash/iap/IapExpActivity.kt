/*
 * Runs a purchase screen that offers two plans, PurchasePlan.DISCOUNTED and PurchasePlan.STANDARD.
 * initData reads the intent extras and AppConfig, registers the activity with BillingManager and
 * loads productList. initViews then builds the views from the density flags set in getLayoutId.
 * refreshPriceLabels fills in the prices whenever the activity resumes or the billing connection
 * changes. Whether buyButton is clickable serves as the shared "no purchase in flight" flag: it is
 * saved across recreation and decides whether billing callbacks refresh prices or defer work
 * through runAfterDelay. A completed purchase ends in onPurchasesUpdated, which logs, saves, shows
 * a toast and finishes.
 */
package lanrilor.soundspeaker.louder.splash.iap

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as d_2
import androidx.core.content.ContextCompat as h_2
import ads2.GuideTask
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.p_2
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ui.base.BaseActivity
import app.billing.BillingManager
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.Purchase
import com.bumptech.glide.c_2
import common.CommonUtils as AppUtilsY4
import app.config.AppConfig
import app.config.AppSettings
import config.SetupLevel
import dialog.PurchaseDialog
import common.CommonUtils
import app.iap.IapExpActions
import app.iap.IapExpCallbacks
import app.iap.IapStepTask
import integrity.IntegrityVerifier
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern
import kotlinx.coroutines.delay
import app.billing2.ConnectionListener
import app.billing2.PurchaseUpdateListener
import app.log.LogHelper
import app.permissions.PreferenceStore
import app.billing4.BillingHelper
import app.billing4.ProductInfo
import app.billing4.PurchasePlan
import signature.SignatureVerifier
import app.theme.ThemeProvider
import app.util4.AppUtils as TipUtils
import app.analytics.SubscriptionStatus as AnalyticsInfo
import app.analytics.AnalyticsTracker
import app.util.AppUtils
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.view.StrokeTextView

/**
 * Acts as the billing purchase and connection listener. It adds itself in initData and removes
 * itself in onDestroy, so those callbacks reach it only between the two.
 */
class IapExpActivity : BaseActivity(), ConnectionListener, PurchaseUpdateListener, ThemeProvider {
    /**
     * Used as the prefix for LogHelper events. initData replaces it with the intent's string extra
     * when one is present, and that replacement is not lowercased.
     */
    var subFrom = c_2.i("", "").lowercase(Locale.ROOT)

    /**
     * Reference time for two checks: runAfterDelay measures it against minDelayMillis and
     * runEntranceAnimation measures it against maxWaitMillis.
     */
    var startTimeMillis = 0L
    @JvmField
    var pendingAction: Runnable? = null
    /**
     * True in the flow that continues to BoosterActivity. It decides whether restore or skip is
     * shown, whether failures are counted, whether the paywall-once rule applies, and whether
     * onPurchasesUpdated opens BoosterActivity.
     */
    var launchBoosterAfter = false
    /**
     * When set, onPurchasesUpdated logs one extra event in the single-column, non-booster branch.
     */
    var extraEventEnabled = false
    /**
     * -1 turns off the theme analytics events. 0 picks one event name and any other value picks
     * the other. 1 also switches the layout to two columns.
     */
    var themeType = -1
    var isSingleColumn = true
    /**
     * Set to null in onDestroy, and every use goes through ?. so later callbacks do nothing.
     */
    var billingManager: BillingManager? = null
    /**
     * Each product is matched to a plan by comparing planIndex with a PurchasePlan ordinal.
     * Products need at least one offer id, and index 1 is read for the DISCOUNTED product.
     */
    private var productList: List<ProductInfo>? = null
    /**
     * Saved and restored by ordinal in the instance-state bundle.
     */
    var selectedOption = PurchasePlan.DISCOUNTED
    /**
     * Cleared by onServiceError. In onPurchasesUpdated it chooses the logged event, the product
     * name passed to BillingHelper and the analytics source.
     */
    var isPurchasing = false
    /**
     * Kept so onDestroy can dismiss the dialog.
     */
    private var purchaseDialog: PurchaseDialog? = null
    private var titleView: StrokeTextView? = null

    private var backArrow: View? = null
    private var inflateContainer: FrameLayout? = null
    private var badgeView: AppCompatTextView? = null
    private var arrowView: View? = null
    /**
     * Its isClickable flag is false while a purchase is in flight. onSaveInstanceState stores that
     * flag, onConnected and onDisconnected only refresh prices while it is true, and
     * onServiceError sets it back to true.
     */
    var buyButton: AppCompatTextView? = null
    private var restoreView: View? = null
    private var skipView: View? = null
    @JvmField
    var overlayLayout: FrameLayout? = null

    private var firstOptionIcon: AppCompatImageView? = null
    private var firstOptionView: View? = null
    private var priceView: AppCompatTextView? = null

    private var strikePriceView: AppCompatTextView? = null
    private var discountView: AppCompatTextView? = null

    private var secondOptionIcon: AppCompatImageView? = null
    private var secondOptionView: View? = null
    private var extraInfoView: AppCompatTextView? = null

    override fun getToolbarId() = 2131296585

    /**
     * Counts failed attempts, and only in the booster flow. From the second failure on it shows a
     * popup anchored to buyButton. For example, a stored count of 1 becomes 2, is saved, and the
     * popup appears.
     */
    fun incrementLaunchCount() {
        if (!launchBoosterAfter) return

        // The stored count is read before the cache and the persistent store are both updated, so
        // both end up holding the same incremented value.
        val value = AppSettings.getInstance(this).getFailCount() + 1
        val settings = AppSettings.getInstance(this)
        settings.failCountCache = value
        PreferenceStore.get(settings.context).putInt(value, AppSettings.KEY_FAIL_COUNT)

        // The popup needs a live window, so it is skipped once the activity is finishing or
        // destroyed.
        if (value >= 2 && !isFinishing && !isDestroyed) buyButton?.let { TipUtils.showPopup(this, it) }
    }

    /**
     * Reached from the back key when shouldShowPaywall allows it. It passes unitPrice, which holds
     * its initial value until refreshPriceLabels has handled the DISCOUNTED product. The dialog is
     * stored so onDestroy can dismiss it.
     */
    fun showPurchaseDialog() {
        val dialog = PurchaseDialog(this, unitPrice, IapExpActions(this, 5))
        dialog.prepare()
        LogHelper.logEvent(LogHelper.sourcePrefix(subFrom) + c_2.i("", ""))
        // The theme event follows the same pattern used in initData and onPurchasesUpdated, and
        // only when a theme type was configured.
        if (themeType != -1) {
            val r = (if (themeType == 0) c_2.i("", "") else c_2.i("", "")) + c_2.i("", "")
            c_2.i("", "")
            c_2.E()
            c_2.i("", "")
            AnalyticsTracker.logEvent(c_2.E(), r)
        }
        dialog.show()
        purchaseDialog = dialog
    }

    fun openBooster(context: Context) {
        // Skips the launch once the activity is going away, because onPurchasesUpdated calls this
        // just before finish.
        if (!isFinishing && !isDestroyed) {
            context.startActivity(Intent(context, BoosterActivity::class.java))
        }
    }

    /**
     * Swaps the two icon resources so the selected option always gets the first one, and marks
     * only the selected view as selected. For DISCOUNTED with an offer at index 1, the badge is
     * shown and buyButton gets the alternative text. With no such offer the badge is left as it
     * is. STANDARD always hides the badge.
     */
    fun updateOptionViews() {
        when (selectedOption) {
            PurchasePlan.DISCOUNTED -> {
                firstOptionIcon?.setImageResource(2131166200)
                secondOptionIcon?.setImageResource(2131166201)
                firstOptionView?.isSelected = true
                secondOptionView?.isSelected = false
                if (this.isOptionPurchased(1)) {
                    badgeView?.let {
                        if (it.visibility == View.INVISIBLE) {
                            it.visibility = View.VISIBLE
                        }
                    }
                    buyButton?.text = getString(2131821228, c_2.i("", ""))
                    // Returning here keeps the default buy text on the following line from
                    // overwriting the alternative text.
                    return
                }
                buyButton?.text = getString(2131820954)
            }
            PurchasePlan.STANDARD -> {
                firstOptionIcon?.setImageResource(2131166201)
                secondOptionIcon?.setImageResource(2131166200)
                firstOptionView?.isSelected = false
                secondOptionView?.isSelected = true
                badgeView?.let {
                    if (it.visibility == View.VISIBLE) {
                        it.visibility = View.INVISIBLE
                    }
                }
                buyButton?.text = getString(2131820954)
            }
        }
    }

    private var unitPrice = ""

    /**
     * Rebuilds the price labels. It first formats a price for every product from its first offer
     * id, then adjusts the badge and the spacing for the DISCOUNTED product's second offer. It
     * returns without changes when billingManager is null, as it is after onDestroy.
     */
    private fun refreshPriceLabels() {
        val billingManager = this.billingManager ?: return

        val activity = this
        productList?.forEach { product ->
            val centDetail = billingManager.getPriceInfo(product.productId, product.offerIds[0])
            var originCost: Float? = null
            var index = -1
            var currencyPrefix = ""
            var currentCost: String

            // Without billing details, the amount is parsed from defaultPrice by splitting at the
            // first digit. For example, "US$4.99" gives index 3, prefix "US$" and originCost 4.99.
            // With no digit, take(-1) throws, so the prefix becomes empty and originCost stays
            // null.
            if (centDetail == null) {
                currentCost = product.defaultPrice
                try {
                    for (j in currentCost.indices) {
                        if (currentCost[j].isDigit()) {
                            index = j
                            break
                        }
                    }
                    currencyPrefix = currentCost.take(index)
                    originCost = currentCost.substring(index).toFloat()
                } catch (e: Exception) {
                    currencyPrefix = ""
                }
            } else {
                // With billing details, formattedPrice is used only for the currency prefix. If no
                // digit is found, substring(0, -1) throws, so currentCost keeps the formatted text
                // and originCost stays null.
                currentCost = centDetail.formattedPrice
                try {
                    for (j in currentCost.indices) {
                        if (currentCost[j].isDigit()) {
                            index = j
                            break
                        }
                    }

                    currencyPrefix = currentCost.substring(0, index)

                    // Converts micros to whole units. For example, 4_990_000 micros becomes 4.99.
                    val price = (centDetail.priceAmountMicros.toFloat()) / 1_000_000

                    // Locale.ENGLISH fixes the decimal separator as a dot, whatever the device
                    // locale.
                    currentCost = normalizeNumberText(
                        String.format(
                            Locale.ENGLISH,
                            "$currencyPrefix${c_2.i("", "")}",
                            price
                        )
                    )
                    originCost = price
                } catch (e: Exception) {
                    currencyPrefix = ""
                }
            }

            when (product.planIndex) {
                PurchasePlan.DISCOUNTED.ordinal -> {
                    unitPrice = currentCost
                    val discountPercent =
                        AppConfig.getInstance(activity).discountPercent.coerceIn(0, 99)

                    val normalPrice = if (originCost != null) {
                        (try {
                            // Works back from the discounted price to the pre-discount price. For
                            // example, 4.99 with 50 percent gives 4.99 / 0.5 = 9.98.
                            val originalPrice = originCost / (1 - (discountPercent / 100f))
                            normalizeNumberText(
                                String.format(
                                    Locale.ENGLISH,
                                    "${currencyPrefix}${c_2.i("", "")}",
                                    originalPrice
                                )

                            )
                        } catch (e: Exception) {
                            ""
                        })
                    } else {
                        ""
                    }

                    priceView?.text = activity.getString(2131820888, currentCost)
                    // The struck-through price is written only when an original price could be
                    // derived; otherwise the label keeps its previous text.
                    if (normalPrice.isNotEmpty()) {
                        strikePriceView?.text = activity.getString(2131820889, normalPrice)
                    }
                    discountView?.text = activity.getString(
                        2131821040,
                        String.format(Locale.ENGLISH, c_2.i("", ""), discountPercent)
                    )
                }
                PurchasePlan.STANDARD.ordinal -> extraInfoView?.text =
                    activity.getString(2131820891, currentCost)
            }
        }

        // Only the first DISCOUNTED product is examined, because the loop breaks after it whether
        // or not the offer exists. offerIds[1] must therefore exist for that product.
        productList?.let { products ->
            for (product in products) {
                if (product.planIndex == PurchasePlan.DISCOUNTED.ordinal) {
                    val skuId = product.offerIds[1]
                    if (billingManager.hasOffer(product.productId, skuId)) {
                        // On large-density layouts, the margin above the subscription info view is
                        // changed only when the second offer is available.
                        if (largeDensity) {
                            val tvSubInfo = findViewById<View>(2131297171)
                            val params = tvSubInfo.layoutParams as d_2
                            params.topMargin = if (extraLargeDensity) {
                                c_2.m(this, 2131099950)
                            } else {
                                c_2.m(this, 2131099936)
                            }
                            tvSubInfo.layoutParams = params
                        }
                        if (selectedOption == PurchasePlan.DISCOUNTED) badgeView?.visibility =
                            View.VISIBLE else badgeView?.visibility = View.INVISIBLE
                    }
                    break
                } else continue
            }
        }
        // Sets the button text by the same rule as updateOptionViews, so the text stays consistent
        // after prices load.
        if (isOptionPurchased(1)) {
            buyButton?.text = getString(2131821228, c_2.i("", ""))
        } else {
            buyButton?.text = getString(2131820954)
        }
    }

    override fun initData() {
        // Signature checks: a random prefix or the whole value, depending on the clock
        try {
            // Compares a fixed slice of the value from SignatureVerifier.getSignature, as UTF-8
            // bytes, with the expected bytes. Any exception, including a value too short for the
            // substring, leads to terminate.
            val actual = SignatureVerifier.getSignature(this).substring(951, 982).toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val lastIndex = SignatureVerifier.random.nextInt(0, actual.size / 2)
                for (index in 0..lastIndex) {
                    if (actual[index] != expected[index]) {
                        SignatureVerifier.terminate()
                    }
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureVerifier.terminate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.terminate()
        }

        try {
            // Mirrors the signature block using IntegrityVerifier and a different slice.
            val actual = IntegrityVerifier.getSignature(this).substring(2690, 2721).toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val lastIndex = IntegrityVerifier.random.nextInt(0, actual.size / 2)
                for (index in 0..lastIndex) {
                    if (actual[index] != expected[index]) {
                        IntegrityVerifier.terminate()
                    }
                }
            } else if (!expected.contentEquals(actual)) {
                IntegrityVerifier.terminate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityVerifier.terminate()
        }

        // This runs before launchBoosterAfter is computed on the next statement, so that
        // comparison sees the raised level.
        if (AppSettings.getInstance(this).getSetupLevel() < SetupLevel.LEVEL_A.ordinal) {
            AppSettings.getInstance(this).setSetupLevel(3)
        }

        // The == true comparison treats missing extras or a missing key as false.
        launchBoosterAfter = AppSettings.getInstance(this).getSetupLevel() < SetupLevel.LEVEL_B.ordinal
                || this.intent?.extras?.getBoolean(
            c_2.i(
                "",
                ""
            )
        ) == true

        // The elvis operator keeps the default subFrom when the extra is absent.
        subFrom = this.intent?.extras?.getString(
            c_2.i(
                "",
                ""
            )
        )
            ?: subFrom
        val appConfig = AppConfig.getInstance(this)
        c_2.i("", "")
        c_2.i("", "")
        themeType = appConfig.iapThemeType
        extraEventEnabled = AppConfig.getInstance(this).isExtraEventEnabled()

        // Only themeType 1 selects the two-column layout. Every other value, including -1, stays
        // single-column.
        isSingleColumn = themeType != 1

        // The activity registers for purchase and connection callbacks before loading productList.
        val billingManager = BillingManager.getInstance(this)
        billingManager.registerPurchaseListener(this)
        billingManager.registerConnectionListener(this)
        this.billingManager = billingManager
        productList = BillingHelper.getProducts(this)

        // Refreshes the GuideTask analytics instance only in the booster flow, and only when it
        // reports pending.
        if (launchBoosterAfter) {
            if (GuideTask.LOCK.getAnalyticsInstance(this).isPending(this)) {
                GuideTask.LOCK.getAnalyticsInstance(this).refresh(this)
            }
        }

        LogHelper.logEvent(LogHelper.sourcePrefix(subFrom) + c_2.i("", ""))

        if (launchBoosterAfter) {
            // Records in PreferenceStore that this screen was opened in the booster flow.
            PreferenceStore.get(this).putBoolean(LogHelper.KEY_IAP_OPENED, true)
        }

        if (themeType != -1) {
            val trackName = (if (themeType == 0) c_2.i("", "") else c_2.i("", "")) + c_2.i("", "")
            c_2.i("", "")
            c_2.E()
            c_2.i("", "")
            AnalyticsTracker.logEvent(c_2.E(), trackName)
        }
    }

    /**
     * Both flags are set in getLayoutId and read by initViews and refreshPriceLabels. getLayoutId
     * must run first, or those margin choices will not match the inflated layout.
     */
    private var largeDensity = false
    private var extraLargeDensity = false

    /**
     * A value of 2.0 sets only largeDensity, while 2.4 sets both flags. Either way, largeDensity
     * alone picks the layout.
     */
    override fun getLayoutId(): Int {
        val density = c_2.K(this)
        largeDensity = density >= 2.0f
        extraLargeDensity = density >= 2.3f
        return if (largeDensity) 2131492908 else 2131492907
    }

    override fun initViews() {
        window.navigationBarColor = h_2.getColor(
            this,
            resolveTheme(this, 2130904591, 2131034178)
        )
        // The single and double price containers are mutually exclusive. The bonus text appears
        // only with the double container.
        val singlePriceContainer = findViewById<View>(2131297173)
        singlePriceContainer.visibility = if (isSingleColumn) View.VISIBLE else View.GONE
        val doublePriceContainer = findViewById<View>(2131297174)
        doublePriceContainer.visibility = if (!isSingleColumn) View.VISIBLE else View.GONE
        val bonusTextContainer = findViewById<View>(2131297175)
        bonusTextContainer.visibility = if (!isSingleColumn) View.VISIBLE else View.GONE

        titleView = findViewById(2131297271)
        if (largeDensity) {
            titleView?.let {
                val params = it.layoutParams as d_2
                // Extra-large density takes precedence over the flow check. The two-column layout
                // then subtracts one more dimension from whichever margin was chosen.
                val topMargin = when {
                    extraLargeDensity -> c_2.m(this, 2131099813)
                    !launchBoosterAfter -> c_2.m(this, 2131099805)
                    else -> c_2.m(this, 2131100038)
                }
                params.topMargin =
                    if (isSingleColumn) topMargin else topMargin - c_2.m(
                        this,
                        2131099886
                    )
                it.layoutParams = params
            }

        }

        backArrow = this.findViewById(2131296679)
        inflateContainer = findViewById(2131296551)
        badgeView = findViewById(2131297194)
        arrowView = findViewById(2131296387)
        buyButton = findViewById(2131297274)
        restoreView = findViewById(2131297255)
        skipView = findViewById(2131296641)
        overlayLayout = findViewById(2131296552)

        // Places the same string before and after the main title text.
        titleView?.text = getString(2131821062) + getString(2131820794) + getString(2131821062)

        titleView?.setShadowLayer(
            20.0f,
            0.0f,
            0.0f,
            h_2.getColor(
                this,
                resolveTheme(this, 2130903828, 2131034301)
            )
        )

        // In right-to-left locales, both arrows are rotated 180 degrees and one view is mirrored
        // horizontally.
        if (CommonUtils.isRtl(this)) {
            backArrow?.let { (backArrow as? View)?.rotation = 180f }
            arrowView?.let { (arrowView as? View)?.rotation = 180f }
            findViewById<View>(2131297310)?.scaleX = -1.0f
        }

        // Restore and skip are mutually exclusive: restore appears only in the booster flow and
        // skip only outside it.
        restoreView?.visibility = if (launchBoosterAfter) View.VISIBLE else View.GONE
        skipView?.visibility = if (launchBoosterAfter) View.GONE else View.VISIBLE

        inflateContainer?.let { container ->
            if (launchBoosterAfter) {
                val params = container.layoutParams as d_2
                // goneBottomMargin is the ConstraintLayout margin used when the bottom target is
                // GONE, so both margins shrink to keep the layout consistent in either case.
                params.bottomMargin -= c_2.m(this, 2131099861)
                val adjust = if (largeDensity) {
                    c_2.m(this, 2131099800)
                } else {
                    c_2.m(this, 2131099945)
                }
                params.goneBottomMargin -= adjust
                container.layoutParams = params
            }

            val boxLayout = if (largeDensity) {
                2131493021
            } else {
                2131493020
            }

            // Because a root is passed, the layout is attached and inflate returns the container
            // itself, so the lookups below search the container.
            LayoutInflater.from(this).inflate(
                boxLayout,
                container
            ).also { box ->

                this.firstOptionIcon = box.findViewById(2131296631)
                this.firstOptionView = box.findViewById(2131296734)
                this.priceView = box.findViewById(2131297302)
                this.strikePriceView = box.findViewById<AppCompatTextView>(2131297303)?.apply {
                    // Setting the paint flag draws the old price struck through.
                    this.paint?.isStrikeThruText = true
                }
                this.discountView = box.findViewById(2131297300)

                this.secondOptionIcon = box.findViewById(2131297336)
                this.secondOptionView = box.findViewById(2131296684)

                this.extraInfoView = box.findViewById(2131297223)
                box.findViewById<AppCompatTextView>(2131297222)
                    ?.text = this@IapExpActivity.getString(
                    2131820990, c_2.i("", "")
                )

                if (CommonUtils.isRtl(this@IapExpActivity)) {
                    this.firstOptionIcon?.scaleX = -1.0f
                    this.secondOptionIcon?.scaleX = -1.0f
                }

                // Called only after the option views are found. Before that, their fields are null
                // and it would only change text.
                this@IapExpActivity.updateOptionViews()
            }
        }

        // Each view gets its own IapExpActions code. Views missing from the layout get no
        // listener.
        firstOptionIcon?.let { AppUtils.setOnSafeClick(it, IapExpActions(this, 0)) }
        secondOptionIcon?.let { AppUtils.setOnSafeClick(it, IapExpActions(this, 1)) }
        buyButton?.let { AppUtils.setOnSafeClick(it, IapExpActions(this, 2)) }
        restoreView?.let { AppUtils.setOnSafeClick(it, IapExpActions(this, 3)) }
        skipView?.let { AppUtils.setOnSafeClick(it, IapExpActions(this, 4)) }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Acts only on a tracked, uncancelled back release. The event!! assumes the framework
        // always passes an event for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.isTracking && !event.isCanceled) {
            if (overlayLayout?.visibility == View.VISIBLE) return true
            // Outside the booster flow, the first eligible back press opens the purchase dialog
            // instead of leaving the screen.
            if (!launchBoosterAfter && shouldShowPaywall()) {
                showPurchaseDialog()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are written under keys that onRestoreInstanceState reads back.
        outState.putInt(c_2.i("", ""), selectedOption.ordinal)
        outState.putBoolean(
            c_2.i("", ""),
            buyButton?.isClickable == false
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val optionOrdinal = savedInstanceState.getInt(
            c_2.i("", ""),
            DEFAULT_STATE
        )
        // DEFAULT_STATE marks a missing saved ordinal, so the default selection is kept.
        if (optionOrdinal != DEFAULT_STATE) {
            selectedOption = PurchasePlan.entries[optionOrdinal]
            this.updateOptionViews()
        }

        // Recovery continues only if a purchase was in flight when the state was saved.
        if (!savedInstanceState.getBoolean(
                c_2.i("", ""),
                false
            )
        ) return
        buyButton?.isClickable = false
        // Registers the listeners again before resuming the purchase for the selected product.
        billingManager?.registerPurchaseListener(this)
        billingManager?.registerConnectionListener(this)

        val product = findSelectedProduct() ?: return
        billingManager?.resumePurchase(this, product.productId)
    }

    override fun onConnected() {
        c_2.i("", "")
        c_2.i("", "")
        c_2.i("", "")
        // With no purchase in flight, the connection is used only to refresh prices. Otherwise
        // callback code 1 is deferred through runAfterDelay.
        if (buyButton?.isClickable == true) {
            this.refreshPriceLabels()
            return
        }
        if (!isFinishing && !isDestroyed) {
            runAfterDelay(IapExpCallbacks(this, 1))
        }
    }

    override fun onDisconnected() {
        c_2.i("", "")
        c_2.i("", "")
        // Same rule as onConnected, except the deferred callback uses code 2 and is scheduled
        // without the liveness check.
        if (buyButton?.isClickable == true) {
            this.refreshPriceLabels()
            return
        }
        runAfterDelay(IapExpCallbacks(this, 2))
    }

    override fun onResume() {
        super.onResume()
        this.refreshPriceLabels()
        // Purchases are refreshed only when no purchase is in flight. The pending action then runs
        // at most once.
        if (buyButton?.isClickable == true) billingManager?.refreshPurchases()
        pendingAction?.run()
        pendingAction = null
    }

    override fun onDestroy() {
        // Removes every posted task, including the IapStepTask posts from runAfterDelay, so none
        // of them run after destruction.
        mainHandler.removeCallbacksAndMessages(null)

        purchaseDialog?.dismiss()
        purchaseDialog = null

        billingManager?.let {
            // Each removal has its own try, so a failure removing one listener still lets the
            // other removal run.
            try {
                it.purchaseListeners.remove(this)
            } catch (e: Throwable) {
                p_2.E(c_2.i("", ""), e)
            }
        }

        billingManager?.let {
            try {
                it.connectionListeners.remove(this)
            } catch (e: Throwable) {
                p_2.E(c_2.i("", ""), e)
            }
        }

        billingManager = null
        super.onDestroy()
    }

    override fun onServiceError(errorCode: Int, errorMsg: String) {
        // -16 logs nothing visible. -11 and all other codes show different messages, and both
        // count a failure. For example, -11 on a live activity shows its toast, increments the
        // count and re-enables the button.
        if (errorCode != -16) {
            if (errorCode != -11) {
                c_2.i("", "")
                c_2.i("", "")
                c_2.i("", "")
                // Returning here leaves buyButton disabled and isPurchasing unchanged.
                if (isFinishing || isDestroyed) return
                val str = this.getString(2131821072)
                AppUtilsY4.showToast(this, str, false)
                incrementLaunchCount()

            } else {
                c_2.i("", "")
                c_2.i("", "")
                if (isFinishing || isDestroyed) return
                val str = this.getString(2131820800)
                AppUtilsY4.showToast(this, str, false)
                incrementLaunchCount()
            }
        } else {
            c_2.i("", "")
            c_2.i("", "")
        }
        buyButton?.isClickable = true
        isPurchasing = false
    }

    /**
     * Returns false unless DISCOUNTED is selected, its product exists and billingManager is set.
     * Otherwise it asks hasOffer about the offer id at optionIndex. Callers pass 1 and 2, so that
     * product needs enough offer ids for both.
     */
    fun isOptionPurchased(optionIndex: Int): Boolean {
        if (this.selectedOption != PurchasePlan.DISCOUNTED) return false
        val selectedProduct = this.findSelectedProduct() ?: return false
        val manager = billingManager ?: return false
        return manager.hasOffer(selectedProduct.productId, selectedProduct.offerIds[optionIndex])
    }

    override fun onPurchasesUpdated(purchase: Purchase?, list: ArrayList<*>?) {
        c_2.i("", "")
        c_2.i("", "")
        // Ignores updates once the activity is going away. Otherwise the purchase is saved before
        // any logging.
        if (isFinishing || isDestroyed) return

        BillingHelper.savePurchase(this, purchase, list)

        if (isSingleColumn) {
            if (launchBoosterAfter) {
                val value = AppSettings.getInstance(this).getSessionCount()
                LogHelper.logEvent(c_2.i("", ""))
                // In the booster flow, a second event carrying the session count is logged only
                // for counts 0 to 2.
                if (value < 3) {
                    LogHelper.logEvent(
                        "${c_2.i(
                            "",
                            ""
                        )}$value"
                    )
                }
            } else {
                val extraEvent = extraEventEnabled
                LogHelper.logEvent(c_2.i("", ""))
                if (extraEvent) {
                    LogHelper.logEvent(c_2.i("", ""))
                }
            }
        }

        if (isPurchasing) {
            LogHelper.logEvent(LogHelper.sourcePrefix(subFrom) + c_2.i("", ""))
            if (themeType != -1) {
                val themeName = (if (themeType == 0) c_2.i("", "") else c_2.i("", "")) + c_2.i("", "")
                c_2.i("", "")
                c_2.E()
                c_2.i("", "")
                AnalyticsTracker.logEvent(c_2.E(), themeName)
            }
        } else {
            LogHelper.logEvent(
                LogHelper.sourcePrefix(subFrom) + c_2.i("", "") + LogHelper.planName(
                    selectedOption.ordinal
                ) + c_2.i("", "")
            )
            if (themeType != -1) CommonUtils.trackEvent(
                "" + CommonUtils.themeTypeName(themeType) + (when (selectedOption) {
                    PurchasePlan.STANDARD -> c_2.i("", "")
                    PurchasePlan.DISCOUNTED -> c_2.i("", "")
                    else -> ""
                }
                        ) + c_2.i("", "")
            )
        }

        // The analytics report needs a purchase, a matching product and the intent's string extra.
        // userId!! requires getUserId to return a value at that point.
        if (purchase != null) {
            val selectedProduct = this.findSelectedProduct()
            if (selectedProduct != null) {
                c_2.i("", "")
                c_2.i("", "")
                selectedProduct.toString()
                val productName = BillingHelper.getProductName(
                    this,
                    selectedProduct.productId,
                    selectedProduct.offerIds,
                    isPurchasing
                )
                val userId = AppUtilsY4.getUserId(this)
                val currencyCode = BillingHelper.getCurrencyCode(selectedProduct.defaultPrice)
                val paymentId =
                    this.intent?.extras?.getString(
                        c_2.i(
                            "",
                            ""
                        )
                    )
                if (paymentId != null) {
                    val source = if (isPurchasing) {
                        c_2.i("", "").lowercase(Locale.ROOT)
                    } else {
                        c_2.i("", "").lowercase(Locale.ROOT)
                    }
                    val info = AnalyticsInfo(false, paymentId, source)
                    p_2.F(
                        this,
                        purchase,
                        list,
                        productName,
                        userId!!,
                        currencyCode,
                        info
                    )
                }
            }
        }

        AppUtilsY4.showToast(
            this,
            this.getString(2131821229),
            true
        )

        // Outside the booster flow, the activity simply finishes after the toast.
        if (launchBoosterAfter) {
            this.openBooster(this)
        }

        finish()
    }

    fun findSelectedProduct(): ProductInfo? {
        // Returns the first product whose planIndex equals the selected ordinal. The return inside
        // the inline forEach exits the whole method. Returns null when productList is null or
        // nothing matches.
        productList?.forEach { product ->
            if (product.planIndex == selectedOption.ordinal) {
                c_2.i("", "")
                c_2.i("", "")
                c_2.i("", "")
                Objects.toString(product.offerIds)
                return product
            }
        }
        return null
    }

    /**
     * If the overlay exists and is hidden, the task runs now when the activity is resumed, or
     * otherwise waits in pendingAction for onResume. If the overlay is missing or visible, the
     * task is posted after the rest of minDelayMillis. For example, 500 ms elapsed gives a 1500 ms
     * delay, and 2500 ms gives none.
     */
    fun runAfterDelay(task: () -> Any?) {
        val overlay = overlayLayout
        if (overlay != null && overlay.visibility != View.VISIBLE) {
            val delayedTask = Runnable { task() }
            pendingAction = delayedTask
            if (isActivityResumed) {
                delayedTask.run()
                pendingAction = null
            }
            return
        }

        // Math.abs keeps the elapsed time non-negative.
        val elapsed = Math.abs(System.currentTimeMillis() - startTimeMillis)
        val delay = if (elapsed >= minDelayMillis) 0L else minDelayMillis - elapsed
        this.mainHandler.postDelayed(IapStepTask(this, task, 2), delay)
    }

    fun shouldShowPaywall(): Boolean {
        // In the booster flow, only the first call ever can pass, because the persisted flag is
        // set on that call. It is set even if the offer check below then returns false.
        if (launchBoosterAfter) {
            val settings = AppSettings.getInstance(this)
            // Loads the cached flag from PreferenceStore once, then reuses the cache.
            if (settings.paywallShownCache == null) {
                settings.paywallShownCache =
                    PreferenceStore.get(settings.context).getBoolean(AppSettings.KEY_PAYWALL_SHOWN, false)
            }
            if (settings.paywallShownCache!!) {
                return false
            }
            val settings2 = AppSettings.getInstance(this)
            settings2.paywallShownCache = true
            PreferenceStore.get(settings2.context).putBoolean(AppSettings.KEY_PAYWALL_SHOWN, true)
        }

        return this.isOptionPurchased(2)
    }

    // Repeats the hint animation until the overlay is hidden, an action is pending or the wait time runs out
    suspend fun runEntranceAnimation(
        value: Float,
        lottieView: LottieAnimationView?,
        buyButton: AppCompatTextView?,
        skipView: AppCompatTextView?,
        titleView: AppCompatTextView?,
    ) {
        // After maxWaitMillis since startTimeMillis, the loop stops and hands off callback code 0
        // through runAfterDelay.
        if (System.currentTimeMillis() - startTimeMillis >= maxWaitMillis) {
            runAfterDelay(IapExpCallbacks(this, 0))
            return
        }
        // Any missing view stops the loop without cancelling the Lottie animation.
        if (lottieView == null || buyButton == null || skipView == null || titleView == null) return

        // Resets the title so each cycle starts from the same scale and position.
        with(titleView) {
            scaleX = 1.0f
            scaleY = 1.0f
            translationY = 0.0f
        }

        ObjectAnimator.ofFloat(titleView, View.SCALE_X, 1.0f, 1.02f, 1.0f, 1.02f).let { animX ->
            ObjectAnimator.ofFloat(titleView, View.SCALE_Y, 1.0f, 1.02f, 1.0f, 1.02f).let { animY ->
                AnimatorSet().apply {
                    playTogether(animX, animY)
                    duration = 600L
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                }
            }
        }

        animateAlpha(titleView, 1200L, 0f, 1f, 1f, 0f)

        // One cycle takes about 100 + 1167 + 634 + 200 = 2101 ms of delays, timed to match the
        // animator durations started above.
        delay(100L)
        animateTranslateY(titleView, 233L, value)
        delay(1167L)

        with(buyButton) { alpha = 1f; translationY = 0f }
        with(skipView) { alpha = 1f; translationY = 0f }

        animateTranslateY(buyButton, 234L, value)
        animateTranslateY(skipView, 234L, value)

        delay(634L)
        animateAlpha(buyButton, 66L, 1f, 0f)
        animateAlpha(skipView, 66L, 1f, 0f)

        delay(200L)

        // A missing overlay counts as visible, so the loop keeps going. Any other exit cancels the
        // Lottie animation.
        if (pendingAction == null && (overlayLayout == null || overlayLayout?.visibility == View.VISIBLE)) {
            runEntranceAnimation(value, lottieView, buyButton, skipView, titleView)
        } else {
            lottieView.cancelAnimation()
        }
    }

    /**
     * Always animates from 0 to toY, which is why callers reset translationY first.
     */
    private fun animateTranslateY(view: AppCompatTextView, duration: Long, toY: Float) {
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0.0f, toY)
        with(animator) {
            this.duration = duration
            interpolator = AccelerateInterpolator()
            start()
        }
    }

    /**
     * The values are spread as evenly spaced keyframes. For example, 0, 1, 1, 0 over 1200 ms fades
     * in, holds, then fades out.
     */
    fun animateAlpha(view: AppCompatTextView, duration: Long, vararg values: Float) {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, *values)
        with(animator) {
            this.duration = duration
            interpolator = LinearInterpolator()
            start()
        }
    }

    // Applies the pattern to the reversed text, so matches are taken from the end
    private fun normalizeNumberText(s: String): String {
        // Reversing a second time restores the original order. Any exception returns the input
        // unchanged.
        return try {
            val pattern = Pattern.compile(c_2.i("", ""))

            val reversed = StringBuilder(s)
                .reverse()
                .toString()

            val matcher = pattern.matcher(reversed)

            val replaced = matcher.replaceAll(c_2.i("", ""))

            StringBuilder(replaced)
                .reverse()
                .toString()

        } catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
            s
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the theme before super.onCreate, ahead of the layout inflation that follows.
        this.setTheme(getThemeNameResource(this))

        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * DEFAULT_STATE is the sentinel for a missing saved ordinal. minDelayMillis sets the
         * shortest delay in runAfterDelay, and maxWaitMillis caps how long runEntranceAnimation
         * keeps looping.
         */
        const val DEFAULT_STATE = -1
        private val minDelayMillis = 2000L
        private val maxWaitMillis = 10000L
    }

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
}
