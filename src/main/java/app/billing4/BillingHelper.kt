/*
 * Supplies the in-app purchase flow with its product list, offer choice and price text, and opens
 * the purchase screen. getProducts loads the product list once from a JSON array chosen in
 * loadProducts and keeps it in productCache, so later calls reuse it until the field is reset.
 * launchIapActivity uses that list only to decide which of two purchase activities to open, then
 * passes the lowercased event name as an extra. handlePurchase starts purchaseCoroutine on the IO
 * dispatcher and reports the purchase on the calling thread, so the two run with no ordering
 * between them.
 */
package app.billing4

import app.billing.BillingManager

import constants.AppConstants

import keys.ActionNames

import app.analytics.LogEvent

import ads.AdManager

import ads2.PurchaseReporter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.p_2

import com.android.billingclient.api.Purchase

import com.bumptech.glide.c_2

import java.util.ArrayList
import java.util.Locale

import app.analytics2.FlutterAnalyticsPlugin

import app.config.AdType
import app.config.AppConfig
import app.config.AppSettings

import ui.base.BaseActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray

import products.ProductDefaults


import lanrilor.soundspeaker.louder.splash.iap.IapCompActivity
import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity

object BillingHelper {
    @JvmField
    var cachedList: ArrayList<ProductInfo>? = null

    /**
     * Holds the result of loadProducts after the first successful getProducts call; null means
     * either not loaded yet or the last load threw, so the next getProducts call tries again.
     */
    @JvmField
    var productCache: ArrayList<ProductInfo>? = null

    init {
        c_2.i("", "")
    }

    /**
     * Returns the text from the first digit onward, dropping any leading symbol or code, so
     * "$4.99" gives "4.99" and "US$ 12" gives "12". If there is no digit, the loop ends with
     * startIndex set to -1 and the input comes back unchanged; an empty string is also returned as
     * it is.
     */
    @JvmStatic
    fun stripCurrencyPrefix(priceStr: String): String {
        val len = priceStr.length
        var startIndex = 0
        while (true) {
            if (startIndex >= len) {
                startIndex = -1
                break
            } else if (Character.isDigit(priceStr[startIndex])) {
                break
            } else {
                startIndex++
            }
        }
        return if (startIndex >= 0) priceStr.substring(startIndex) else priceStr
    }

    /**
     * Chooses an offer id from the tag list by position. Yearly plans use the third tag without an
     * availability check. Other plans use the second tag, but only if BillingManager reports that
     * offer as available for productId. A list too short for the index yields null, so two tags
     * with isYearly true give null.
     */
    @JvmStatic
    fun pickTag(
        activity: BaseActivity,
        productId: String,
        tags: List<String>,
        isYearly: Boolean
    ): String? {
        return if (isYearly) {
            if (2 < tags.size) tags[2] else null
        } else {
            val weeklyOffer = if (1 < tags.size) tags[1] else null
            if (weeklyOffer != null && BillingManager.getInstance(activity).isOfferAvailable(
                    productId,
                    weeklyOffer
                )
            ) {
                weeklyOffer
            } else {
                null
            }
        }
    }

    @JvmStatic
    fun getProducts(context: Context): List<ProductInfo>? {
        // A failed load is caught and leaves the cache null, so the caller gets null and the next
        // call retries instead of keeping the failure.
        if (productCache == null) {
            try {
                productCache = loadProducts(context)
            } catch (e: Exception) {
                c_2.i("", "")
                productCache = null
            }
        }
        return productCache
    }

    /**
     * The checks run in this order and stop at the first failure: the stored int must not exceed
     * the ordinal of AdType.DEFAULT, billing must be ready, and the config must have a default
     * country.
     */
    @JvmStatic
    fun isIapEnabled(context: Context): Boolean {
        if (AppSettings.defaultEncoder.getCalendarCache(context)
                .getIntValue() > AdType.DEFAULT.ordinal
        ) return false
        if (!BillingManager.getInstance(context).billingReady) return false
        return AppConfig.getInstance(context).hasDefaultCountry
    }

    /**
     * Builds one ProductInfo per array element, in array order. If any element lacks an int id or
     * one of the string fields, a JSONObject getter throws and no list is returned.
     */
    @JvmStatic
    fun loadDefaultProducts(): ArrayList<ProductInfo> {
        val list = ArrayList<ProductInfo>()
        ProductDefaults.revision
        val array = JSONArray(c_2.i("", ""))
        val length = array.length()
        for (i in 0 until length) {
            val jSONObject = array.getJSONObject(i)
            val id = jSONObject.getInt(c_2.i("", ""))
            val name = jSONObject.getString(c_2.i("", ""))
            val tagStr = jSONObject.getString(c_2.i("", ""))
            // Splitting turns one tag string into a list, and pickTag reads offers from this list
            // by position.
            val tags = tagStr.split(c_2.i("", ""))
            val price = jSONObject.getString(c_2.i("", ""))
            list.add(ProductInfo(name, tags, id, price))
        }
        return list
    }

    /**
     * Chooses the product JSON by config.productVariant, with separate branches for 0, for 1 and
     * for any other value, then parses it the same way as loadDefaultProducts. Parse errors reach
     * the caller; getProducts catches them.
     */
    @JvmStatic
    fun loadProducts(context: Context): ArrayList<ProductInfo> {
        val list = ArrayList<ProductInfo>()
        val config = AppConfig.getInstance(context)
        c_2.i("", "")
        c_2.i("", "")
        // The product set to offer depends on the configured variant
        val variant = config.productVariant
        val productsJson = if (variant != 0) {
            if (variant != 1) {
                ProductDefaults.revision
                c_2.i("", "")
            } else {
                ProductDefaults.revision
                c_2.i("", "")
            }
        } else {
            ProductDefaults.revision
            c_2.i("", "")
        }
        c_2.i("", "")
        c_2.i("", "")
        val array = JSONArray(productsJson)
        val length = array.length()
        for (i in 0 until length) {
            val jSONObject = array.getJSONObject(i)
            val id = jSONObject.getInt(c_2.i("", ""))
            val name = jSONObject.getString(c_2.i("", ""))
            val tagStr = jSONObject.getString(c_2.i("", ""))
            val tags = tagStr.split(c_2.i("", ""))
            val price = jSONObject.getString(c_2.i("", ""))
            list.add(ProductInfo(name, tags, id, price))
        }
        return list
    }

    @JvmStatic
    fun handlePurchase(owner: BaseActivity, purchase: Purchase?, list: ArrayList<*>?) {
        if (purchase != null) {
            // The new scope is not tied to the activity, so the tracking work is not cancelled
            // when the activity finishes.
            CoroutineScope(Dispatchers.IO).launch {
                purchaseCoroutine(owner, list, purchase)
            }
            try {
                PurchaseReporter.reportPurchase(purchase)
            } catch (e: Exception) {
                p_2.E(c_2.i("", ""), e)
            }
        }
    }

    /**
     * This function and the next three pass their arguments unchanged to another member and return
     * its result.
     */
    @JvmStatic
    fun parseProductsJson(): ArrayList<ProductInfo> = loadDefaultProducts()

    @JvmStatic
    fun savePurchase(owner: BaseActivity, purchase: Purchase?, list: ArrayList<*>?) = handlePurchase(owner, purchase, list)

    @JvmStatic
    fun getProductName(activity: BaseActivity, productId: String, tags: List<String>, isYearly: Boolean): String? =
        pickTag(activity, productId, tags, isYearly)

    @JvmStatic
    fun getCurrencyCode(priceStr: String): String = stripCurrencyPrefix(priceStr)

    @JvmStatic
    fun launchIapActivity(context: Context, module: LogEvent) {
        // If products cannot be loaded, IapCompActivity always opens. Otherwise the choice depends
        // on whether the campaign value stored in FlutterAnalyticsPlugin.campaigns equals a fixed
        // string.
        val intent = if (getProducts(context) != null) {
            AdManager.calendarHelper.getPreviewStore(context)
            AppConstants.flag
            val al = FlutterAnalyticsPlugin.campaigns.get(c_2.i("", ""))
            val isExp = c_2.i("", "") == al
            c_2.i("", "")
            c_2.i("", "")
            if (isExp) {
                c_2.i("", "")
                Intent(context, IapExpActivity::class.java)
            } else {
                c_2.i("", "")
                Intent(context, IapCompActivity::class.java)
            }
        } else {
            c_2.i("", "")
            Intent(context, IapCompActivity::class.java)
        }
        val bundle = Bundle()
        ActionNames.prefix
        val s = c_2.i("", "")
        val name = module.name.lowercase(Locale.ROOT)
        bundle.putString(s, name)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

}
