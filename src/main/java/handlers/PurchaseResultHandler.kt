/*
 * Handles the purchase result for one product. On success it logs, marks productId owned on the
 * error reporter's host, gathers that product's details and posts a notification with the purchase
 * to the main thread. Any other result is logged and passed to errorReporter with its response
 * code.
 */
package handlers

import android.os.Handler
import android.os.Looper
import app.billing.ErrorReporter
import app.billing.PurchasesUpdatedNotifier
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import connection.DialogState

/**
 * Result of the purchase flow for [productId]: a paid purchase marks the product owned and reaches the
 * purchase listeners; anything else goes to them as a service error through [errorReporter].
 */
class PurchaseResultHandler(
    private val kind: Int,
    private val errorReporter: ErrorReporter,
    private val productId: String,
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val host = errorReporter.host
        // An OK code with a null or empty purchase list still takes the error branch.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            DialogState.log(host.context, "onPurchasesUpdated OK")
            // Ownership is set now, before the posted notification runs.
            host.markOwned(productId)
            val details = ArrayList<Any>()
            // The list holds at most one entry, and is empty if the product or its details are
            // missing.
            host.findProduct(productId)?.productDetails?.let { details.add(it) }
            Handler(Looper.getMainLooper()).post {
                // Only the first purchase is passed on.
                PurchasesUpdatedNotifier(host, purchases[0], details).notifyListeners()
            }
        } else {
            // For response code 7 this reads "onPurchasesUpdated error:7 # " plus the code's
            // description.
            val message = "onPurchasesUpdated error:" + billingResult.responseCode + " # " +
                DialogState.describe(billingResult.responseCode)
            DialogState.log(host.context, message)
            errorReporter.reportError(billingResult.responseCode, message)
        }
    }
}
