package products

import com.android.billingclient.api.ProductDetails

/** A subscription offer: its token, its tags and its pricing phases. */
class SubscriptionOffer(details: ProductDetails.SubscriptionOfferDetails) {
    val offerToken: String = details.offerToken
    val offerTags: List<String> = details.offerTags
    val pricingPhases: List<OfferModel> = details.pricingPhases.pricingPhaseList.map { OfferModel(it) }
}
