/*
 * Runs the in-app purchase screen that offers two plans, STANDARD and DISCOUNTED, shows their
 * prices and drives the purchase through a shared BillingManager. initializeScreen registers the
 * activity as billing and purchase listener and loads the product list from BillingHelper.
 * bindViews reads the boosterPending flag that initializeScreen sets, so initializeScreen has to
 * run first. The purchase button's isClickable state serves as a shared flag: false means a
 * purchase request is under way, and the connection callbacks, onResume and the saved instance
 * state all branch on it. A successful purchase shows a toast, may open BoosterActivity, and
 * closes the screen.
 */
package lanrilor.soundspeaker.louder.splash.iap

import ui.base.BaseActivity
import app.billing.BillingManager
import app.iap.IapCompActions
import common.CommonUtils
import androidx.core.content.ContextCompat as ContextColors
import guard.TamperGuard
import ads2.GuideTask
import app.integrity.IntegrityChecker
import keys.ActionNames
import app.billing2.ConnectionListener
import app.billing2.PurchaseUpdateListener
import app.log.LogHelper
import app.util4.AppUtils as PopupHelper
import app.permissions.PreferenceStore
import app.billing4.BillingHelper
import app.billing4.ProductInfo
import app.billing4.PurchasePlan
import app.config.AdType
import app.config.AppConfig
import app.config.AppSettings
import app.analytics.SubscriptionStatus
import app.theme.ThemeProvider
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.view.StrokeTextView

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.billingclient.api.Purchase
import com.bumptech.glide.c_2

import java.util.Arrays

/**
 * Implements both billing callback interfaces so the BillingManager can report connection state
 * and purchase results here; every ThemeProvider method delegates to AppUtils.
 */
class IapCompActivity : BaseActivity(), ConnectionListener, PurchaseUpdateListener, ThemeProvider {

    companion object {
        /**
         * Action index for the first option's click handler; the other handlers in bindViews pass
         * 1 to 4 as literals.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Chooses which of the two bottom views is visible, whether BoosterActivity opens after a
     * purchase, and whether errors lead to the rating popup.
     */
    var boosterPending = false
    /**
     * Shared instance taken in initializeScreen and set to null in onDestroy, which makes
     * refreshPrices and the ?. calls do nothing after destruction.
     */
    var billingManager: BillingManager? = null
    /**
     * The same list object as BillingHelper.cachedList; a product belongs to a plan when its id
     * equals that plan's ordinal.
     */
    var productList: ArrayList<ProductInfo>? = null

    var titleView: StrokeTextView? = null
    var subtitleView: StrokeTextView? = null
    var backArrow: View? = null

    var option1Icon: AppCompatImageView? = null
    var option1Selector: AppCompatImageView? = null
    var promoText: AppCompatTextView? = null
    var primaryPriceText: AppCompatTextView? = null

    var option2Icon: AppCompatImageView? = null
    var option2Selector: AppCompatImageView? = null
    var secondaryPriceText: AppCompatTextView? = null
    var backgroundArrow: View? = null
    /**
     * Besides starting the purchase, its isClickable value is the pending-request flag: false
     * while a request runs, and set back to true on errors.
     */
    var purchaseButton: AppCompatTextView? = null

    var boosterOnlyView: View? = null
    var standardOnlyView: View? = null

    /**
     * Defaults to DISCOUNTED, which matches option1Selector being selected in bindViews; its
     * ordinal picks the product and is saved across recreation.
     */
    var selectedPlan: PurchasePlan = PurchasePlan.DISCOUNTED

    override fun getLabel(context: Context): String = AppUtils.getCurrentThemeName(context)

    /**
     * Code -16 shows nothing and only re-enables the button; for other codes a toast and possibly
     * the rating popup appear, but a finishing or destroyed activity returns before reaching the
     * re-enable line.
     */
    override fun onServiceError(billingResponseCode: Int, errorMsg: String) {
        when (billingResponseCode) {
            -16 -> {
                c_2.i("", "")
                c_2.i("", "")
            }
            -11 -> {
                c_2.i("", "")
                c_2.i("", "")
                if (isFinishing || isDestroyed) return
                CommonUtils.showToast(this, getString(R.string.unknown_error), false, 8)
                showRatingIfNeeded()
            }
            else -> {
                c_2.i("", "")
                c_2.i("", "")
                c_2.i("", "")
                if (isFinishing || isDestroyed) return
                CommonUtils.showToast(this, getString(R.string.purchase_failed), false, 8)
                showRatingIfNeeded()
            }
        }
        purchaseButton?.isClickable = true
    }

    override fun getThemeResId(context: Context): Int = AppUtils.getThemeNameResource(context)

    /**
     * Called by the billing layer, and also from onDisconnected with (null, null) when a product
     * is already owned; in that case the reporting block is skipped, but the success toast and
     * finish still run.
     */
    override fun onPurchasesUpdated(purchases: Purchase?, newPurchases: ArrayList<*>?) {
        c_2.i("", "")
        c_2.i("", "")
        if (isFinishing || isDestroyed) return

        BillingHelper.handlePurchase(this, purchases, newPurchases)

        val plan = LogHelper.getPlanName(selectedPlan.ordinal)
        LogHelper.log(c_2.i("", "") + plan + c_2.i("", ""))

        if (purchases != null) {
            findSelectedProduct()?.let { product ->
                c_2.i("", "")
                c_2.i("", "")
                product.toString()
                val country = product.tags
                val tag = BillingHelper.pickTag(this, product.name, country, false)
                val countryCode = CommonUtils.getCountryCode(this)
                val price = BillingHelper.stripCurrencyPrefix(product.price)
                // Without extras or without this key, source is null and no SubscriptionStatus is
                // reported.
                val source = intent?.extras?.let {
                    ActionNames.source
                    it.getString(c_2.i("", ""))
                }
                source?.let {
                    val billingPeriod = c_2.i("", "").lowercase()
                    val sub = SubscriptionStatus(true, it, billingPeriod)
                    // countryCode must be non-null at this point, because !! throws a
                    // NullPointerException otherwise.
                    p_2.F(this, purchases, newPurchases, tag, countryCode!!, price, sub)
                }
            }
        }

        // Runs whether or not purchases is null; BoosterActivity starts only when boosterPending
        // is set, and the screen always closes.
        CommonUtils.showToast(this, getString(R.string.purchased_success), true, 8)
        if (boosterPending && !isFinishing && !isDestroyed) {
            startActivity(Intent(this, BoosterActivity::class.java))
        }
        finish()
    }

    /**
     * A clickable button means no request is pending, so only the prices are refreshed; otherwise
     * the pending request ends with an error toast and the button is enabled again.
     */
    override fun onConnected() {
        c_2.i("", "")
        c_2.i("", "")
        c_2.i("", "")
        if (purchaseButton?.isClickable == true) {
            refreshPrices()
        } else {
            if (isFinishing || isDestroyed) return
            CommonUtils.showToast(this, getString(R.string.unknown_error), false, 8)
            showRatingIfNeeded()
            purchaseButton?.isClickable = true
        }
    }

    /**
     * With no request pending this only refreshes prices; an owned product counts as a completed
     * purchase; otherwise it starts the purchase flow for the selected product.
     */
    override fun onDisconnected() {
        c_2.i("", "")
        c_2.i("", "")
        if (purchaseButton?.isClickable == true) {
            refreshPrices()
            return
        }
        if (billingManager?.hasOwnedProduct() == true) {
            onPurchasesUpdated(null, null)
            return
        }
        val product = findSelectedProduct() ?: return
        val price = product.tags
        // The first tag is the offer and an optional second tag is the owned product id; tags
        // ["a","b"] launch with ("a","b"), and tags ["a"] launch with ("a", null).
        val ownedProductId = if (price.size >= 2) price[1] else null
        billingManager?.launchPurchaseFlow(this, product.name, price[0], ownedProductId)
        c_2.i("", "")
        val tag = price[0]
        c_2.i("", "")
        c_2.i("", "")
        tag.toString()
        c_2.i("", "")
    }

    override fun getThemeAttrValue(context: Context, attrResId: Int): Int = AppUtils.resolveThemeResourceId(this, context, attrResId)

    /**
     * These getters are shifted by one against the AppUtils keys: getThemeCost1 returns the
     * default key, the next two return cost keys 1 and 2, and getThemeDefault returns cost key 3.
     */
    override fun getThemeCost1(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeDefault(): String {
        return AppUtils.getCostTheme3Key()
    }

    override fun getThemeFree1(): String {
        return AppUtils.getFreeTheme1Key()
    }

    override fun resolveThemeAttr(context: Context, attrRes: Int, fallbackColor: Int): Int {
        return AppUtils.resolveThemeResource(this, context, attrRes, fallbackColor)
    }

    override fun getLayoutId(): Int {
        // When c_2.S returns true, activity_iap_tv is inflated; otherwise activity_iap is used.
        if (c_2.S(this)) {
            return R.layout.activity_iap_tv
        }
        return R.layout.activity_iap
    }

    override fun getNavigationId(): Int {
        return R.id.main_nav
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated later pick up its
        // attributes.
        setTheme(AppUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Each removal sits in its own try block, so a failure removing one listener still lets
        // the other be removed.
        billingManager?.let { manager ->
            try {
                manager.billingListeners.remove(this)
            } catch (e: Throwable) { p_2.E(c_2.i("", ""), e) }
        }
        billingManager?.let { manager ->
            try {
                manager.purchaseListeners.remove(this)
            } catch (e: Throwable) { p_2.E(c_2.i("", ""), e) }
        }
        billingManager = null
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // -1 means no plan was saved; any other value is an ordinal that is turned back into a
        // plan and applied to the option views.
        val planIndex = savedInstanceState.getInt(c_2.i("", ""), -1)
        if (planIndex != -1) {
            selectedPlan = PurchasePlan.entries[planIndex]
            applyPlanSelection(selectedPlan)
        }
        // The saved flag says a purchase was pending; the listeners are re-registered and the
        // product re-queried so the request can continue.
        if (!savedInstanceState.getBoolean(c_2.i("", ""), false)) return
        purchaseButton?.isClickable = false
        billingManager?.addBillingListener(this)
        billingManager?.addPurchaseListener(this)
        val product = findSelectedProduct() ?: return
        billingManager?.queryProducts(this, product.name)
    }

    override fun onResume() {
        super.onResume()
        // Prices are refreshed on every resume, but product subscription happens only when no
        // purchase request is pending.
        refreshPrices()
        if (purchaseButton?.isClickable == true) {
            billingManager?.subscribeToProducts()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(c_2.i("", ""), selectedPlan.ordinal)
        val key = c_2.i("", "")
        // Stores true only when the button exists and is not clickable; a missing button stores
        // false.
        outState.putBoolean(key, purchaseButton?.let { !it.isClickable } == true)
    }

    override fun initializeScreen() {
        // Anti-tamper check: a slice of the value from TamperGuard must match the expected bytes.
        try {
            val signature = TamperGuard.getSignature(this).substring(1684, 1715)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            // Based on the parity of the current time, either a prefix of random length up to half
            // the slice is compared byte by byte, or the whole arrays are compared.
            if (System.currentTimeMillis() % 2 == 0L) {
                val limit = TamperGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // result is 134217728 only when the loop passed the limit without a mismatch, and
                // that value makes the xor zero; 16 marks a mismatch and leads to fail.
                if ((result xor 0x8000000) != 0) {
                    TamperGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                TamperGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TamperGuard.fail()
        }
        IntegrityChecker.verifySignature(this)

        val settings = AppSettings.defaultEncoder
        // A stored value below BASELINE's ordinal is raised to 3 before boosterPending is decided.
        if (settings.getCalendarCache(this).getIntValue() < AdType.BASELINE.ordinal) {
            settings.getCalendarCache(this).setIntValue(3)
        }
        // At or above ADVANCED's ordinal the intent extra decides, and a missing extra gives
        // false; below it boosterPending is always true.
        boosterPending = if (settings.getCalendarCache(this).getIntValue() >= AdType.ADVANCED.ordinal) {
            intent?.extras?.getBoolean(c_2.i("", ""), false) == true
        } else {
            true
        }

        AppConfig.lock.getInstance(this).update()

        // Registering here is undone in onDestroy; without that removal the shared manager would
        // keep calling back into a destroyed activity.
        val manager = BillingManager.lock.getInstance(this)
        manager.addBillingListener(this)
        manager.addPurchaseListener(this)
        billingManager = manager

        // The cached list lives on BillingHelper, so it is parsed at most once while it stays
        // non-null, and later screens reuse it.
        if (BillingHelper.cachedList == null) {
            try {
                BillingHelper.cachedList = BillingHelper.parseProductsJson()
            } catch (_: Exception) {
                c_2.i("", "")
                // The fallback gives the DISCOUNTED entry two tags because refreshPrices reads
                // tags[1] for that plan.
                BillingHelper.cachedList = ArrayList<ProductInfo>().apply {
                    add(
                        ProductInfo(
                            c_2.i("", ""),
                            c_2.V(c_2.i("", "")),
                            PurchasePlan.STANDARD.ordinal,
                            c_2.i("", "")
                        )
                    )
                    add(
                        ProductInfo(
                            c_2.i("", ""),
                            listOf(c_2.i("", ""), c_2.i("", "")),
                            PurchasePlan.DISCOUNTED.ordinal,
                            c_2.i("", "")
                        )
                    )
                }
            }
        }
        productList = BillingHelper.cachedList

        // Only on the booster path: refresh the guide task if it is pending and record a flag in
        // PreferenceStore.
        if (boosterPending) {
            val guide = GuideTask.LOCK
            if (guide.getAnalyticsInstance(this).isPending(this)) {
                guide.getAnalyticsInstance(this).refresh(this)
            }
            LogHelper.log(c_2.i("", ""))
            PreferenceStore.MANAGER.getInstance(this).putBoolean2(LogHelper.prefKey, true)
        }

        LogHelper.log(c_2.i("", ""))
    }

    override fun bindViews() {
        // The navigation bar takes the theme's colorPrimaryVariant, falling back to
        // dark_primary_variant_color.
        window.navigationBarColor = ContextColors.getColor(
            this,
            AppUtils.resolveThemeResource(this, this, R.attr.colorPrimaryVariant, R.color.dark_primary_variant_color)
        )

        titleView = findViewById(R.id.tv_title)
        subtitleView = findViewById(R.id.tv_comp)
        backArrow = findViewById(R.id.iv_arrow)

        option1Icon = findViewById(R.id.iv_off_r)
        option1Selector = findViewById(R.id.iv_off_r_ch)
        option1Selector?.isSelected = true
        promoText = findViewById(R.id.tv_discount)
        promoText?.text = getString(R.string.g_255285, c_2.i("", ""))
        primaryPriceText = findViewById(R.id.tv_txt_price)

        option2Icon = findViewById(R.id.iv_off_l)
        option2Selector = findViewById(R.id.iv_off_l_ch)
        option2Selector?.isSelected = false
        secondaryPriceText = findViewById(R.id.tv_price)

        backgroundArrow = findViewById(R.id.iv_pay)
        purchaseButton = findViewById(R.id.tv_iap)

        boosterOnlyView = findViewById(R.id.mrl_top)
        standardOnlyView = findViewById(R.id.ly_ads)

        // The resource must hold at least one newline, since indexes 0 and 1 are read below.
        val titleParts = getString(R.string.title_iap_special_off).split("\n")

        titleView?.text = getString(R.string.g_280307) + titleParts[0] + getString(R.string.g_280307)
        titleView?.setShadowLayer(
            20.0f,
            0.0f,
            0.0f,
            ContextColors.getColor(
                this,
                AppUtils.resolveThemeResource(this, this, R.attr.iapButtonColor, R.color.btn_green_start_color)
            )
        )

        subtitleView?.text = getString(R.string.g_280307) + titleParts[1] + getString(R.string.g_280307)
        subtitleView?.setShadowLayer(
            20.0f,
            0.0f,
            0.0f,
            ContextColors.getColor(
                this,
                AppUtils.resolveThemeResource(this, this, R.attr.iapButtonColor, R.color.btn_green_start_color)
            )
        )

        // In right-to-left layouts the icons are mirrored and both arrows turned half a circle.
        if (CommonUtils.isRtl(this)) {
            findViewById<View>(R.id.tv_tw)?.scaleX = -1.0f
            option1Icon?.scaleX = -1.0f
            option2Icon?.scaleX = -1.0f
            backArrow?.rotation = 180.0f
            backgroundArrow?.rotation = 180.0f
        }

        // Exactly one of the two views is visible, depending on boosterPending.
        boosterOnlyView?.visibility = if (boosterPending) View.VISIBLE else View.GONE
        standardOnlyView?.visibility = if (boosterPending) View.GONE else View.VISIBLE

        // All clicks are debounced and go to IapCompActions, told apart by the indices 0 to 4.
        option1Icon?.let { AppUtils.setDebouncedClickListener(it, IapCompActions(this, DEFAULT_INDEX)) }
        option2Icon?.let { AppUtils.setDebouncedClickListener(it, IapCompActions(this, 1)) }
        purchaseButton?.let { AppUtils.setDebouncedClickListener(it, IapCompActions(this, 2)) }
        boosterOnlyView?.let { AppUtils.setDebouncedClickListener(it, IapCompActions(this, 3)) }
        standardOnlyView?.let { AppUtils.setDebouncedClickListener(it, IapCompActions(this, 4)) }
    }

    /**
     * Returns the first product whose id equals the selected plan's ordinal, or null when the list
     * is null or nothing matches.
     */
    fun findSelectedProduct(): ProductInfo? {
        productList?.forEach { product ->
            if (product.id == selectedPlan.ordinal) {
                c_2.i("", "")
                c_2.i("", "")
                c_2.i("", "")
                product.tags.toString()
                return product
            }
        }
        return null
    }

    fun showRatingIfNeeded() {
        if (!boosterPending) return
        val settings = AppSettings.defaultEncoder
        // The counter goes up on each call on the booster path and is stored; a stored 0 becomes 1
        // with no popup, and the next call reaches 2 and shows it.
        val ratingCount = settings.getCalendarCache(this).getIntZ() + 1
        val cache = settings.getCalendarCache(this)
        cache.intZ = ratingCount
        PreferenceStore.MANAGER.getInstance(cache.context).putInt(ratingCount, AppSettings.INT_Z_KEY)
        if (ratingCount < 2 || isFinishing || isDestroyed) return
        purchaseButton?.let { PopupHelper.showPopup(this, it) }
    }

    /**
     * The two options swap their icons and selection state; STANDARD selects the second option and
     * DISCOUNTED the first.
     */
    fun applyPlanSelection(plan: PurchasePlan) {
        when (plan) {
            PurchasePlan.STANDARD -> {
                option1Icon?.setImageResource(R.drawable.ic_top_off_r_fc)
                option2Icon?.setImageResource(R.drawable.ic_top_off_l_fc)
                option1Selector?.isSelected = false
                option2Selector?.isSelected = true
            }
            PurchasePlan.DISCOUNTED -> {
                option1Icon?.setImageResource(R.drawable.ic_top_off_l_fc)
                option2Icon?.setImageResource(R.drawable.ic_top_off_r_fc)
                option1Selector?.isSelected = true
                option2Selector?.isSelected = false
            }
        }
    }

    fun refreshPrices() {
        val manager = billingManager ?: return
        productList?.forEach { product ->
            val countryCode = product.name
            val tags = product.tags
            // The offer is looked up by product name and first tag; when none is found, the
            // product's own price string is shown.
            val matchedOffer = manager.findOffer(countryCode, tags[0])
            val discountedPlan = PurchasePlan.DISCOUNTED
            val fallbackPrice = product.price
            if (product.id == discountedPlan.ordinal) {
                primaryPriceText?.text = matchedOffer?.formattedPrice ?: fallbackPrice
                val country = tags[1]
                val alternateOffer = manager.isOfferAvailable(countryCode, country)
                promoText?.let {
                    // The promo shows only when the alternate offer exists, extras are present and
                    // the key is false or absent; null extras make the comparison true and hide
                    // it.
                    val shouldHideOffer =
                        !alternateOffer || intent?.extras?.getBoolean(c_2.i("", "")) != false
                    it.visibility = if (shouldHideOffer) View.GONE else View.VISIBLE
                }
            } else if (product.id == PurchasePlan.STANDARD.ordinal) {
                secondaryPriceText?.text = matchedOffer?.formattedPrice ?: fallbackPrice
            }
        }
    }
}
