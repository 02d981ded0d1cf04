package lanrilor.soundspeaker.louder

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.billing.BillingManager
import app.billing4.BillingHelper
import app.billing4.ProductInfo
import app.billing4.PurchasePlan
import app.config.AdType
import app.config.AppConfig
import app.config.AppSettings
import app.util.AppUtils
import com.android.billingclient.api.BillingClient
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.splash.iap.IapCompActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Paywall (IapCompActivity) and the premium check, with the billing stand-in. The paywall's signature check
 * sits at the top of initializeScreen: each test runs the creation up to it (the process end trapped), then
 * makes the calls that follow the check in the code's order.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @Before
    fun unpaid() {
        freshInstall()
        BillingClient.resetTestState()
    }

    @After
    fun reset() = BillingClient.resetTestState()

    /** IapCompActivity after its signature check: the rest of onCreate, then onStart/onResume. */
    private fun openPaywall(): IapCompActivity {
        val app = RuntimeEnvironment.getApplication()
        val c = createUpToCheck(Robolectric.buildActivity(IapCompActivity::class.java, Intent(app, IapCompActivity::class.java)))
        val a = c.get()
        // initializeScreen, from the line after IntegrityChecker.verifySignature
        val settings = AppSettings.defaultEncoder
        if (settings.getCalendarCache(a).getIntValue() < AdType.BASELINE.ordinal) settings.getCalendarCache(a).setIntValue(3)
        a.boosterPending = if (settings.getCalendarCache(a).getIntValue() >= AdType.ADVANCED.ordinal)
            a.intent?.extras?.getBoolean(c_2.i("", ""), false) == true else true
        AppConfig.lock.getInstance(a).update()
        val manager = BillingManager.lock.getInstance(a)
        manager.addBillingListener(a)
        manager.addPurchaseListener(a)
        a.billingManager = manager
        if (BillingHelper.cachedList == null) {
            BillingHelper.cachedList = try {
                BillingHelper.parseProductsJson()
            } catch (_: Exception) {
                arrayListOf(
                    ProductInfo(c_2.i("", ""), c_2.V(c_2.i("", "")), PurchasePlan.STANDARD.ordinal, c_2.i("", "")),
                    ProductInfo(c_2.i("", ""), listOf(c_2.i("", ""), c_2.i("", "")), PurchasePlan.DISCOUNTED.ordinal, c_2.i("", ""))
                )
            }
        }
        a.productList = BillingHelper.cachedList
        a.bindViews()
        // the store connects and sends the product details (onResume -> subscribeToProducts)
        c.start().postCreate(null).resume().visible()
        idle()
        return a
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun clickBuy(a: IapCompActivity) {
        a.purchaseButton!!.performClick()
        idle()
    }

    private fun lastToastText(): String =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_message)?.text?.toString() ?: ""

    @Test
    fun paywallShowsBothPlansWithStandInPrices() {
        val a = openPaywall()
        // the stand-in store answers $4.99 for the products the app asks for (their ids are hidden strings)
        assertEquals("$4.99", a.primaryPriceText!!.text.toString())
        assertEquals("$4.99", a.secondaryPriceText!!.text.toString())
        assertTrue(a.purchaseButton!!.isClickable)
        // choosing the other plan moves the selection
        a.option2Icon!!.performClick()
        assertEquals(PurchasePlan.STANDARD, a.selectedPlan)
        assertTrue(a.option2Selector!!.isSelected)
        assertFalse(a.option1Selector!!.isSelected)
    }

    @Test
    fun unpaidBuyShowsFailureAndTheGuidePopupAfterTheSecondFailure() {
        val a = openPaywall()
        idle()
        clickBuy(a)
        assertEquals(a.getString(R.string.purchase_failed), lastToastText())
        assertTrue("Buy is clickable again", a.purchaseButton!!.isClickable)
        assertFalse(a.isFinishing)
        assertFalse(BillingManager.lock.getInstance(a).hasOwnedProduct())
        println("guide popup after the first failure: " + (app.util4.AppUtils.popupWindow?.isShowing == true))
        clickBuy(a)
        assertEquals(a.getString(R.string.purchase_failed), lastToastText())
        assertTrue("guide popup after the second failure", app.util4.AppUtils.popupWindow?.isShowing == true)
    }

    @Test
    fun purchaseSetByTheTestRunsTheSuccessPathAndHidesTheMainScreenPaywallIcon() {
        val app = RuntimeEnvironment.getApplication()
        // main screen before: the paywall icon shows, and clicking it opens the paywall
        val before = openMainScreen()
        assertEquals(View.VISIBLE, before.bottomIcon!!.visibility)
        idle()
        before.bottomIcon!!.performClick()
        assertEquals(IapCompActivity::class.java.name, shadowOf(before).nextStartedActivity?.component?.className)

        BillingClient.setTestPurchase(c_2.i("", ""))
        val a = openPaywall()
        idle()
        clickBuy(a)
        assertEquals(a.getString(R.string.purchased_success), lastToastText())
        assertTrue(a.isFinishing)
        assertTrue(BillingManager.lock.getInstance(app).hasOwnedProduct())
        // with boosterPending the paywall goes on to the main screen
        assertEquals(BoosterActivity::class.java.name, shadowOf(a).nextStartedActivity?.component?.className)

        val after = openMainScreen()
        assertEquals(View.GONE, after.bottomIcon!!.visibility)
    }

    /** BoosterActivity after its signature check (verifyAndStart): the hooks that follow it in BaseActivity.onCreate. */
    private fun openMainScreen(): BoosterActivity {
        val app = RuntimeEnvironment.getApplication()
        val m = createUpToCheck(Robolectric.buildActivity(BoosterActivity::class.java, Intent(app, BoosterActivity::class.java))).get()
        m.setupViews()
        return m
    }
}
