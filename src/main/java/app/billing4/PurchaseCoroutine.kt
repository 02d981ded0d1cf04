/*
 * Sends a completed purchase to PurchaseTracker together with the product whose subscription
 * pricing phases include the lowest price.
 */
package app.billing4

import android.content.Context

import com.android.billingclient.api.Purchase

import com.bumptech.glide.c_2

import tracking.PurchaseTracker

import ads.AdManager

import ui.base.BaseActivity

import com.android.billingclient.api.ProductDetails

suspend fun purchaseCoroutine(owner: BaseActivity, list: List<*>?, purchase: Purchase) {
    val context = owner as Context
    AdManager.calendarHelper.getPreviewStore(context)
    if (list != null) {
        var lowestProduct: ProductDetails? = null
        if (!list.isEmpty()) {
            // Pick the product owning the pricing phase with the lowest price
            var lowestPrice: Long? = null
            // Items in the list that are not ProductDetails are skipped, and products without
            // subscription offers add no phases. If the list is null or empty, or no phase is
            // found, nothing is tracked.
            for (productDetails in list.filterIsInstance<ProductDetails>()) {
                val pricingPhases = productDetails.subscriptionOfferDetails.orEmpty().flatMap { it.pricingPhases.pricingPhaseList }
                for (pricingPhase in pricingPhases) {
                    // Equal prices are skipped, so on a tie the earlier product wins. For example,
                    // if product A has phases of 990000 and 4990000 micros and product B has one
                    // of 2990000, A wins, because 990000 is the lowest.
                    if (lowestPrice != null && pricingPhase.priceAmountMicros >= lowestPrice) {
                        continue
                    }
                    lowestPrice = pricingPhase.priceAmountMicros
                    lowestProduct = productDetails
                }
            }
        }
        if (lowestProduct != null) {
            val appContext = context.applicationContext
            PurchaseTracker.shared.trackPurchase(appContext, 1, c_2.i("", ""), purchase, lowestProduct)
        }
    }
}
