/*
 * Shows an offer screen for a subscription or free trial, fills in its price text from billing
 * product data, and runs the purchase when the trial button is tapped. initData registers the
 * activity as a billing and purchase listener on the shared BillingManager, and as an ad listener
 * when asked to. initViews binds the views and their click handlers. A tap sets isPurchasing and
 * queries products again, and the query result comes back through launchPurchaseFlow or
 * onQueryFailed. launchPurchaseFlow either reports success or launches Play billing on the
 * cheapest matching offer, and the outcome returns through onPurchaseSuccess2 or onPurchaseError2.
 * onDestroy removes every listener that was added.
 */
package lanrilor.soundspeaker.louder.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.android.billingclient.api.BillingFlowParams

import java.lang.reflect.Method
import java.util.Arrays

import adtask.AdLoadedRunnable
import ads.AdListener
import analytics.EventReporter
import ui.base.BaseActivity
import billing.BillingManager
import billing.PurchaseFlowCallback
import client.BillingFlow
import common.AppUtils
import config.AppConfig
import config.UserPrefs
import constants.IntentKeys
import crash.CrashReporter
import helper.LayoutDirection
import listener.BillingListener
import listener.PurchaseListener
import logging.AppLog
import model.OfferModel
import model.PricingPhase
import model.ProductModel
import monitor.BugsnagInitializer
import purchase.PurchaseResultListener
import security.IntegrityChecker
import task.ActivityRunnable
import toast.showToasts
import utils.AppContextHolder
import utils.GuideDismissClick
import utils.GuideDismissListener
import utils.GuidePopupHolder
import utils.ScreenUtils
import utils.clickWithTrigger

import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.ad.AdManager2
import lanrilor.soundspeaker.louder.ad.AdUtils
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.skin.ThemeProvider
import lanrilor.soundspeaker.louder.view.StrokeTextView

/**
 * BillingManager calls back into onQueryFailed, launchPurchaseFlow, onPurchaseError2 and
 * onPurchaseSuccess2 through the two listener interfaces, and ThemeProvider supplies the theme
 * lookups used in onCreate and initViews.
 */
class IapActivity : BaseActivity(), BillingListener, PurchaseListener, ThemeProvider {

    companion object {
        /**
         * @param isFromLaunchPage 是否来自于启动页逻辑跳转过来
         */
        fun start(context: BaseActivity, isFromLaunchPage: Boolean, isNeedActivePreload: Boolean) {
            // initData reads both flags back with the same key calls, so the key expressions here
            // and there must stay identical or the flags read as false.
            val intent = Intent(context, IapActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putBoolean(IntentKeys.getFromLaunchPageKey(), isFromLaunchPage)
                    putBoolean(AppUtils.resolveText("", ""), isNeedActivePreload)
                }
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Set from the intent in initData. It chooses between the skip and close buttons, picks the
     * analytics branch, allows the guide popup, and decides whether a successful purchase opens
     * BoosterActivity.
     */
    private var fromSplash: Boolean = false
    /**
     * Only a try-out tap sets this to true. onResume and the first query callback clear it, so a
     * product query started by onResume alone never launches a purchase.
     */
    private var isPurchasing = false
    /**
     * Stays null until initData runs and again after onDestroy; updatePrice and the callbacks do
     * nothing with it while it is null.
     */
    private var billingManager: BillingManager? = null
    private var tvTitle: StrokeTextView? = null
    private var ivLine: View? = null
    private var tvIllustrate: AppCompatTextView? = null
    private var bgTryOut: View? = null
    private var tvTryOut: AppCompatTextView? = null
    private var tvSkip: View? = null
    private var ivClose: View? = null

    /**
     * Holds a single runnable for the next onResume, which runs it and then clears it. A later
     * assignment replaces an earlier one, so an ad load before the first resume replaces the
     * runnable queued by initData.
     */
    private var pendingAction: Runnable? = null

    /**
     * Registered only when the isNeedActivePreload extra is true; onDestroy removes it either way.
     */
    private val adLoadListener = object : AdListener {
        override fun onAdLoaded() {
            val runnable = AdLoadedRunnable(this@IapActivity, 1)
            pendingAction = runnable
            // Runs at once if the activity is in front; otherwise onResume runs it from
            // pendingAction.
            if (isResumed) {
                runnable.run()
                pendingAction = null
            }
        }
    }

    /**
     * Only for screens opened from the launch page. A persistent counter goes up on every call, so
     * the first failure or cancel shows nothing and the second and later ones show the popup under
     * the try-out button.
     */
    private fun showGuidePopup() {
        if (!fromSplash) {
            return
        }
        val userPrefs = UserPrefs.get(this)
        // The count is stored before the checks below, so it also grows when the popup is skipped
        // because the activity is finishing or a popup is already showing.
        val guidePopupCount = userPrefs.getGuidePopupCount() + 1
        userPrefs.setGuidePopupCount(guidePopupCount)
        if (guidePopupCount >= 2 && !isFinishing && !isDestroyed) {
            tvTryOut?.let { iapContainer ->
                if (GuidePopupHolder.popup?.isShowing == true) return@let
                val guidePopup = PopupWindow(this)
                // 通过反射关闭 touch modal
                try {
                    // Calls PopupWindow's hidden setTouchModal(false) so touches outside the popup
                    // reach the window behind it. If reflection fails, the exception is only
                    // printed and the popup still shows with its default touch handling.
                    val declaredMethod: Method = PopupWindow::class.java.getDeclaredMethod("setTouchModal", Boolean::class.javaPrimitiveType)
                    declaredMethod.isAccessible = true
                    declaredMethod.invoke(guidePopup, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 使用透明背景
                guidePopup.setBackgroundDrawable(ColorDrawable(0))
                // The dismiss listener and the click on cl_guide are the two ways the popup is
                // closed from code.
                guidePopup.setOnDismissListener(GuideDismissListener())
                guidePopup.isOutsideTouchable = true
                guidePopup.isFocusable = true
                guidePopup.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                guidePopup.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                val guideView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.layout_guide_iap, null)
                guidePopup.contentView = guideView
                guideView.findViewById<View>(R.id.cl_guide).clickWithTrigger(GuideDismissClick(guidePopup))
                // The long-screen layout needs a larger gap below the anchor, so it gets dp_42
                // instead of dp_32.
                val yOffset = if (ScreenUtils.isLongScreen(this)) {
                    resources.getDimensionPixelOffset(R.dimen.dp_42)
                } else {
                    resources.getDimensionPixelOffset(R.dimen.dp_32)
                }
                guidePopup.showAsDropDown(iapContainer, 0, yOffset)
                // Saved in a shared holder so the next call sees it showing and does not stack a
                // second popup.
                GuidePopupHolder.popup = guidePopup
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate, because the layout inflated there
        // resolves its theme attributes.
        setTheme(getThemeStyle(this))
        super.onCreate(savedInstanceState)
    }

    override fun applySkin(view: View?, activity: Activity, attrIndex: Int, defValue: Int, isStatusBar: Boolean) {
        // The super<ThemeProvider> qualifier picks the interface's implementation of applySkin
        // explicitly.
        super<ThemeProvider>.applySkin(view, activity, attrIndex, defValue, isStatusBar)
    }

    override fun onDestroy() {
        // Each removal has its own try block, so a failure in the first one still lets the second
        // removal and the ad listener removal run.
        billingManager?.let {
            try {
                it.billingListeners.remove(this)
            } catch (e: Throwable) {
                CrashReporter.report("", e)
            }
        }
        billingManager?.let {
            try {
                it.purchaseListeners.remove(this)
            } catch (e: Throwable) {
                CrashReporter.report("iarpc", e)
            }
        }
        billingManager = null
        // Runs even when the listener was never added.
        AdManager2.get(this).removeAdListener(adLoadListener)
        super.onDestroy()
    }

    /**
     * Refreshes the price from the cached product lists and clears isPurchasing, so the product
     * query that follows only updates the price. After that it runs any deferred action.
     */
    override fun onResume() {
        super.onResume()
        updatePrice()
        isPurchasing = false
        billingManager?.let {
            BillingManager.queryProducts(it)
        }
        pendingAction?.run()
        pendingAction = null
    }

    /**
     * Both layouts must contain every id that initViews looks up.
     */
    override fun getLayoutId(): Int {
        return if (ScreenUtils.isLongScreen(this)) {
            R.layout.activity_iap_longscreen
        } else {
            R.layout.activity_iap
        }
    }

    override fun getTitleViewId(): Int {
        return R.id.tv_title
    }

    /**
     * Sets fromSplash and the listener registrations that initViews and the billing callbacks
     * depend on, so it has to run before them.
     */
    override fun initData() {
        // 校验签名，不匹配时终止
        try {
            // Keeps characters 10 to 40 of the signature, 31 characters in all. A shorter
            // signature throws here and reaches the catch below.
            val signature = IntegrityChecker.getSignature(this).substring(10, 41)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            // The clock's millisecond parity chooses at random between a partial prefix check and
            // a full array comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compares indices 0 through checkEnd. For a 31-byte value, size / 2 is 15, so
                // checkEnd falls between 0 and 14.
                val checkEnd = IntegrityChecker.random.nextInt(0, bytes.size / 2)
                var index = 0
                // result starts equal to 0x8000000, so the xor below gives 0 only when no byte
                // differed. A mismatch sets it to 16, which gives a nonzero xor and a failure.
                var result = 134217728
                while (index <= checkEnd) {
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityChecker.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                IntegrityChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityChecker.fail()
        }
        BugsnagInitializer.init(this)
        // Raises the stored stage when it is below SPLASH_DONE and never lowers a stage that is
        // already later.
        if (UserPrefs.get(this).getStageLevel() < UserPrefs.PrefsStage.SPLASH_DONE.ordinal) {
            UserPrefs.get(this).setStageLevel(3)
        }
        // Missing extras or a missing key both give false.
        fromSplash = intent.extras?.getBoolean(IntentKeys.getFromLaunchPageKey()) ?: false
        if (fromSplash) {
            val action = AppUtils.resolveText("", "")
            val application = AppContextHolder.application
            if (application != null) {
                // 带 action 参数上报事件
                if (TextUtils.isEmpty(action)) {
                    EventReporter.logEvent(application, "Screen_PV", null)
                } else {
                    com.applovin.impl.mediation.ads.k_2.h("action", action, application, "Screen_PV")
                }
            }
        } else {
            // Outside the launch flow the screen view is tracked once, plus a second time for new
            // users.
            AppUtils.track("Screen_PV", AppUtils.resolveText("", ""))
            if (AppConfig.get(this).isNewUser(this)) {
                AppUtils.track("Screen_PV", AppUtils.resolveText("", ""))
            }
        }
        // Same key expression as in start.
        val isNeedActivePreload = intent.extras?.getBoolean(AppUtils.resolveText("", "")) ?: false
        if (isNeedActivePreload) {
            AdManager2.get(this).addAdListener(adLoadListener)
        }
        val bm = BillingManager.get(this)
        bm.billingListeners.let {
            try {
                // The contains checks stop the same activity from being registered twice on the
                // shared manager.
                if (!it.contains(this)) {
                    it.add(this)
                }
            } catch (e: Throwable) {
                CrashReporter.report("", e)
            }
        }
        bm.purchaseListeners.let {
            try {
                if (!it.contains(this)) {
                    it.add(this)
                }
            } catch (e: Throwable) {
                CrashReporter.report("iaapcb", e)
            }
        }
        billingManager = bm
        // Users below the IAP_DONE stage get an ActivityRunnable that the first onResume runs.
        if (UserPrefs.get(this).getStageLevel() < UserPrefs.PrefsStage.IAP_DONE.ordinal) {
            pendingAction = ActivityRunnable(this, 0)
        }
    }

    override fun initViews() {
        tvTitle = findViewById(R.id.tv_title)
        ivLine = findViewById(R.id.iv_line)
        tvIllustrate = findViewById(R.id.tv_illustrate)
        bgTryOut = findViewById(R.id.bg_try_out)
        tvTryOut = findViewById(R.id.tv_try_out)
        tvSkip = findViewById(R.id.tv_skip)
        ivClose = findViewById(R.id.iv_close)
        // The free-trial text gets a space string on each side.
        val word = getString(R.string.space) + getString(R.string.free_trial_1) + getString(R.string.space)
        tvTitle?.text = word
        // The shadow colour comes from the theme attribute, with a fallback colour. The free1
        // theme then replaces it with a fixed colour and radius, shifted 2px to the left.
        tvTitle?.setShadowLayer(20F, 0F, 0F, ContextCompat.getColor(this, getThemeColor(this, R.attr.iap_word_stroke_color, R.color.color_ff00e9_a80)))
        if (getThemeName(this) == getThemeFree1()) {
            tvTitle?.setShadowLayer(4F, -2F, 0F, Color.parseColor("#CCFFE03D"))
        }
        // Directional graphics are turned by 180 degrees for right-to-left layouts.
        if (LayoutDirection.isRtl(this)) {
            ivLine?.rotation = 180f
            bgTryOut?.rotation = 180f
        }
        // When the screen is not opened from the launch page, the try-out background gets a 20dp
        // bottom margin on long screens and 10dp otherwise, truncated to whole pixels.
        if (!fromSplash) {
            bgTryOut?.let {
                it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = (if (ScreenUtils.isLongScreen(this@IapActivity)) resources.getDimension(R.dimen.dp_20) else resources.getDimension(R.dimen.dp_10)).toInt()
                }
            }
        }
        // Ignored while a purchase is pending. On the launch-page path the persistent click count
        // goes up, and only the first and second taps ever send the extra event.
        tvTryOut?.clickWithTrigger { view ->
            if (!this@IapActivity.isPurchasing) {
                if (!this@IapActivity.fromSplash) {
                    AppUtils.track("Subscribe", AppUtils.resolveText("", ""))

                    if (AppConfig.get(this@IapActivity).isNewUser(this@IapActivity)) {
                        AppUtils.track("Subscribe", AppUtils.resolveText("", ""))
                    }
                } else {
                    val userPrefs = UserPrefs.get(this@IapActivity)
                    val iapClickCount = userPrefs.getIapClickCount() + 1
                    userPrefs.setIapClickCount(iapClickCount)
                    AppUtils.track("Subscribe", AppUtils.resolveText("", ""))

                    when (iapClickCount) {
                        1 -> {
                            AppUtils.track("Subscribe", AppUtils.resolveText("", ""))
                        }

                        2 -> {
                            AppUtils.track("Subscribe", AppUtils.resolveText("", ""))
                        }
                    }
                }
                // The actual purchase starts in launchPurchaseFlow, once the product query
                // triggered here comes back.
                this@IapActivity.isPurchasing = true
                billingManager?.let {
                    BillingManager.queryProducts(it)
                }
                // The button stays disabled until onQueryFailed or onPurchaseError2 re-enables it;
                // a successful purchase finishes the activity instead.
                view.isClickable = false
            }
        }
        // Exactly one exit is visible: skip on the launch-page path and close otherwise.
        tvSkip?.visibility = if (fromSplash) View.VISIBLE else View.GONE
        tvSkip?.clickWithTrigger {
            val action = AppUtils.resolveText("", "")
            val application = AppContextHolder.application
            if (application != null) {
                // 带 action 参数上报事件
                if (TextUtils.isEmpty(action)) {
                    EventReporter.logEvent(application, "Subscribe", null)
                } else {
                    com.applovin.impl.mediation.ads.k_2.h("action", action, application, "Subscribe")
                }
            }

            // Skip moves on to BoosterActivity, while close further down only finishes the
            // activity.
            if (!isFinishing && !isDestroyed) {
                startActivity(Intent(this@IapActivity, BoosterActivity::class.java))
            }
            finish()
        }
        ivClose?.visibility = if (!fromSplash) View.VISIBLE else View.GONE
        ivClose?.clickWithTrigger {
            val action = AppUtils.resolveText("", "")
            val application = AppContextHolder.application
            if (application != null) {
                // 带 action 参数上报事件
                if (TextUtils.isEmpty(action)) {
                    EventReporter.logEvent(application, "Subscribe", null)
                } else {
                    com.applovin.impl.mediation.ads.k_2.h("action", action, application, "Subscribe")
                }
            }

            finish()
        }
        ivClose?.let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Adds the status bar height to the existing margin, so it relies on initViews
                // running once per activity.
                topMargin += AppUtils.getStatusBarHeight(this@IapActivity)
            }
        }
        val bgColor = ContextCompat.getColor(this, this.getThemeColor(this, R.attr.theme_bg, R.color.colorPrimary))
        // The navigation bar takes the theme background colour.
        window.navigationBarColor = bgColor
    }

    private fun updatePrice() {
        // Returns with the text unchanged before initData or after onDestroy.
        val bm = billingManager ?: return
        val productId = AppUtils.resolveText("", "")
        val discountPlan = AppUtils.resolveText("", "")

        // Looks for the product among subscriptions first and then among in-app products; if
        // neither has it, a fallback string is used.
        val subProductModel = BillingManager.findProduct(productId, bm.subProductModelList)
        val priceStr = when {
            subProductModel != null -> subProductModel.getFormattedPrice(discountPlan) ?: AppUtils.resolveText("", "")
            else -> {
                val inAppProductModel = BillingManager.findProduct(productId, bm.inAppProductModelList)
                if (inAppProductModel != null) {
                    inAppProductModel.getFormattedPrice(discountPlan) ?: AppUtils.resolveText("", "")
                } else {
                    AppUtils.resolveText("", "")
                }
            }
        }

        // Splits the string at its first digit into a currency prefix and an amount; for example
        // "$9.99" gives unit "$" and price "9.99".
        val firstDigitIndex = priceStr.indexOfFirst { it.isDigit() }
        val currencyUnit = priceStr.substring(0, firstDigitIndex)
        val priceValue = priceStr.substring(firstDigitIndex)
        AppLog.log("" + priceStr + ", unit=" + currencyUnit + ", price=" + priceValue)
        val planProductId = AppUtils.resolveText("", "")
        val basePlanTag = AppUtils.resolveText("", "")
        val subPlan = BillingManager.findProduct(planProductId, bm.subProductModelList)
        // If the plan product is in neither list, the discount wording is used by default.
        val isSelectDiscountPrice = if (subPlan != null) {
            subPlan.haveThisTagPlan(basePlanTag)
        } else {
            BillingManager.findProduct(planProductId, bm.inAppProductModelList)?.haveThisTagPlan(basePlanTag) ?: true
        }
        AppLog.log("判断是否适用优惠方案：haveThisTagPlan=$isSelectDiscountPrice")
        // The discount case shows the yearly price after the trial and a fixed 7-day free trial
        // label; otherwise it shows a plain yearly price with a subscribe label.
        if (isSelectDiscountPrice) {
            tvIllustrate?.text = getString(R.string.booster2_price_year_after, currencyUnit + priceValue)
            tvTryOut?.text = getString(R.string.whatscan_days_free_trial, "7")
        } else {
            tvIllustrate?.text = getString(R.string.money_per_year, currencyUnit + priceValue)
            tvTryOut?.text = getString(R.string.music1_subscribe_now)
        }
    }

    /**
     * Always refreshes the price. Only when a tap-started purchase is pending does it clear that
     * state, show the error toast and guide popup, and re-enable the button.
     */
    override fun onQueryFailed(error: String?, initFailed: Boolean) {
        AppLog.log("onQueryFinished(): initFailed=$initFailed, error=$error")
        updatePrice()

        if (!isPurchasing) {
            return
        }
        isPurchasing = false

        if (!isFinishing && !isDestroyed) {
            showToasts(getString(R.string.google_pay_unable_now))
            showGuidePopup()
            tvTryOut?.isClickable = true
        }
    }

    override fun onPurchaseError2(errorCode: Int, errorMsg: String) {
        // Syncs the ad module's purchase state first, whatever the error code is.
        AdUtils.updatePurchaseState(this, billingManager?.let { BillingManager.isPurchased(it) } ?: false)
        when (errorCode) {
            -11 -> {
                AppLog.log("onPurchaseErrorNoProductInfo()")
                if (isFinishing || isDestroyed) {
                    return
                }
                showToasts(getString(R.string.google_pay_unable_now))
                showGuidePopup()
            }

            -15 -> {
                AppLog.log("onPurchaseCancel()")
                showGuidePopup()
            }

            -16 -> {
                AppLog.log("onPurchaseAlreadyExist()")
            }

            else -> {
                AppLog.log("onPurchaseError(): errorCode=$errorCode, errorMsg=$errorMsg")
                showGuidePopup()
            }
        }
        // Every path that does not return early re-enables the try-out button.
        tvTryOut?.isClickable = true
    }

    /**
     * Runs when the product query finishes. It proceeds only if a tap set isPurchasing, and clears
     * the flag first so a second callback cannot launch twice.
     */
    override fun launchPurchaseFlow() {
        AppLog.log("onQueryFinished()")
        updatePrice()
        if (!isPurchasing) {
            return
        }
        isPurchasing = false
        // An already-purchased state goes straight to the success path without opening billing.
        if (billingManager?.let { BillingManager.isPurchased(it) } == true) {
            onPurchaseSuccess2()
        } else {
            billingManager?.let {
                val productId = AppUtils.resolveText("", "")
                val discountPlan = AppUtils.resolveText("", "")

                var optimalProductModel: ProductModel? = null
                // Only the subscription list is searched by id here; the in-app list appears only
                // in the error message below.
                for (product in it.subProductModelList) {
                    if (product.id == productId) {
                        optimalProductModel = product
                        break
                    }
                }

                // Subscription products cannot be bought when the client reports no subscription
                // support.
                if (!it.subsSupported) {
                    if (optimalProductModel?.productType == "subs") {
                        it.notifyPurchaseError(-12, "iap subscribe not support!")
                        return
                    }
                }

                if (optimalProductModel == null) {
                    val errMsg = "sub %d inApp %d".format(it.subProductModelList.size, it.inAppProductModelList.size)
                    it.notifyPurchaseError(-11, errMsg)
                    return
                }

                val cb = PurchaseFlowCallback(it, optimalProductModel)
                val productDetails = optimalProductModel.productDetails

                if (productDetails == null) {
                    cb.onFailure(-13, "product details null!")
                    return
                }

                var cheapestOfferDetails: OfferModel? = null
                var cheapestPricingPhase: PricingPhase? = null
                // Offers that lack the discountPlan tag are skipped when a tag is set. Across the
                // remaining offers, the one owning the lowest-priced phase wins. For example, an
                // offer with phases [0, 9990000] beats one with [4990000] because of its free
                // phase, and ties keep the first offer found.
                for (offerDetails in optimalProductModel.offers) {
                    if (discountPlan.isNotEmpty() && !offerDetails.tags.contains(discountPlan)) {
                        continue
                    }
                    for (pricingPhase in offerDetails.pricingPhases) {
                        if (cheapestPricingPhase == null || pricingPhase.priceMicros < cheapestPricingPhase.priceMicros) {
                            cheapestOfferDetails = offerDetails
                            cheapestPricingPhase = pricingPhase
                        }
                    }
                }

                val offerToken = cheapestOfferDetails?.offerToken
                // No matching offer, or every offer filtered out, reports error -13 through the
                // callback.
                if (offerToken == null) {
                    cb.onFailure(-13, "can not get offer tag!")
                    return
                }
                val paramList = arrayListOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
                val flowSingleton = BillingFlow.getInstance()
                val purchaseResultListener = PurchaseResultListener(cb, optimalProductModel)
                // Locking on the shared BillingFlow keeps billing launches from overlapping across
                // callers.
                synchronized(flowSingleton) {
                    flowSingleton.launchBillingFlow(this@IapActivity, paramList, purchaseResultListener)
                }
            }
        }
    }

    override fun onPurchaseSuccess2() {
        AppLog.log("onPurchaseSuccess()")
        // Reads the stored click count without changing it, so the extra event fires for purchases
        // made on the first or second tap.
        AdUtils.updatePurchaseState(this, billingManager?.let { BillingManager.isPurchased(it) } ?: false)
        if (!fromSplash) {
            AppUtils.track("Subscribe", AppUtils.resolveText("", ""))

            if (AppConfig.get(this).isNewUser(this)) {
                AppUtils.track("Subscribe", AppUtils.resolveText("", ""))
            }
        } else {
            val userPrefs = UserPrefs.get(this)
            val iapClickCount = userPrefs.getIapClickCount()
            AppUtils.track("Subscribe", AppUtils.resolveText("", ""))
            when (iapClickCount) {
                1 -> {
                    AppUtils.track("Subscribe", AppUtils.resolveText("", ""))

                }
                2 -> {
                    AppUtils.track("Subscribe", AppUtils.resolveText("", ""))

                }
            }
        }
        // Only the launch-page path continues to BoosterActivity; both paths finish this screen.
        if (fromSplash && (!isFinishing && !isDestroyed)) {
            startActivity(Intent(this, BoosterActivity::class.java))
        }
        finish()
    }
}
