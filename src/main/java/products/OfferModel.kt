/*
 * Holds one price in one shape for both Billing Library price sources, and writes it to JSON under
 * the same four field names.
 */
package products

import com.android.billingclient.api.ProductDetails
import org.json.JSONObject

/** One price of a product: a subscription pricing phase or the one-time price. */
class OfferModel(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val billingPeriod: String,
) {
    /**
     * A subscription phase carries its ISO 8601 billing period, such as P1M for one month.
     */
    constructor(phase: ProductDetails.PricingPhase) :
        this(phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode, phase.billingPeriod)

    /**
     * One-time prices have no billing period, so an empty string is stored.
     */
    constructor(offer: ProductDetails.OneTimePurchaseOfferDetails) :
        this(offer.formattedPrice, offer.priceAmountMicros, offer.priceCurrencyCode, "")

    /**
     * priceAmountMicros is in millionths of the currency unit: 1990000 stands for 1.99.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("formattedPrice", formattedPrice)
        .put("priceAmountMicros", priceAmountMicros)
        .put("priceCurrencyCode", priceCurrencyCode)
        .put("billingPeriod", billingPeriod)
}
