package app.billing4

import android.content.Context

import com.android.billingclient.api.Purchase

import com.bumptech.glide.c_2

import tracking.PurchaseTracker

import ads.AdManager

import base.BaseActivity

import u1.k_2

suspend fun purchaseCoroutine(owner: BaseActivity, list: List<k_2>?, purchase: Purchase) {
    val context = owner as Context
    AdManager.calendarHelper.getPreviewStore(context)
    if (list != null) {
        var lowestProduct: k_2? = null
        if (!list.isEmpty()) {
            // Pick the product owning the pricing phase with the lowest price
            var lowestPrice: Long? = null
            for (productDetails in list) {
                val pricingPhases = productDetails.c.a
                for (pricingPhase in pricingPhases) {
                    if (lowestPrice != null && pricingPhase.b >= lowestPrice) {
                        continue
                    }
                    lowestPrice = pricingPhase.b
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
