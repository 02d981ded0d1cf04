package products

import com.android.billingclient.api.ProductDetails

/** A product as the store returned it, with its offers. */
class ProductModel(val productDetails: ProductDetails?, val productId: String, val type: String) {
    constructor(details: ProductDetails) : this(details, details.productId, details.productType)

    val oneTimeOffer: OfferModel =
        productDetails?.oneTimePurchaseOfferDetails?.let { OfferModel(it) } ?: OfferModel("", 0L, "", "")

    val offers: List<SubscriptionOffer> =
        productDetails?.subscriptionOfferDetails?.map { SubscriptionOffer(it) } ?: emptyList()

    /** The price of the offer carrying [offerTag] (an empty tag means the base plan, the offer without tags). */
    fun getOffer(offerTag: String): OfferModel? {
        if (type == TYPE_INAPP) return oneTimeOffer
        val offer = offers.firstOrNull { it.offerTags.contains(offerTag) }
            ?: if (offerTag.isEmpty()) offers.firstOrNull { it.offerTags.isEmpty() } else null
        return offer?.pricingPhases?.firstOrNull()
    }

    fun isOfferAvailable(offerTag: String): Boolean = offers.any { it.offerTags.contains(offerTag) }

    companion object {
        const val TYPE_INAPP = "inapp"
    }
}
