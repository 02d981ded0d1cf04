/*
 * Runs store queries through the DialogState singleton, which builds the billing client and holds
 * each query until that client is connected. Product details go straight to the caller's listener.
 * A purchase lookup runs a subscription query and then a one-time query, merges the ids from both
 * and filters them.
 */
package client

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import connection.DialogState
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Store queries made through the shared billing client of [DialogState]. */
object BillingClientHolder {
    @JvmField
    var accountId: String? = null

    @JvmField
    var profileId: String? = null

    @JvmStatic
    fun ensureInitialized(context: Context) {
        DialogState.getInstance().ensureClient(context)
    }

    @JvmStatic
    fun queryProductDetails(
        context: Context,
        productIds: List<String>,
        productType: String,
        listener: ProductDetailsResponseListener
    ) {
        // distinct() drops repeated ids, so ["a", "a", "b"] asks the store for two products.
        val products = productIds.distinct().map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        val connector = DialogState.getInstance()
        // If the client is not ready, the query is queued and runs only after the connection setup
        // reports OK.
        connector.runWhenConnected(context, Runnable {
            connector.ensureClient(context).queryProductDetailsAsync(params, listener)
        })
    }

    /** The ids of [productIds] that the user owns (subscriptions and one-time products). */
    suspend fun queryPurchasedProductIds(context: Context, productIds: List<String>): List<String> =
        suspendCancellableCoroutine { continuation ->
            queryPurchasedProductIds(context, productIds) { owned ->
                if (continuation.isActive) continuation.resume(owned)
            }
        }

    @JvmStatic
    fun queryPurchasedProductIds(context: Context, productIds: List<String>, callback: (List<String>) -> Unit) {
        val connector = DialogState.getInstance()
        connector.runWhenConnected(context, Runnable {
            val billingClient = connector.ensureClient(context)
            // The LinkedHashSet keeps first-seen order, and an id found by both queries is kept
            // once.
            val owned = LinkedHashSet<String>()
            val subs = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            // The in-app query starts inside the subscription callback, so the callback below
            // fires once, after both purchase lists have arrived.
            billingClient.queryPurchasesAsync(subs) { _, subsPurchases ->
                subsPurchases.forEach { owned.addAll(it.products) }
                val inApp = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                billingClient.queryPurchasesAsync(inApp) { _, inAppPurchases ->
                    inAppPurchases.forEach { owned.addAll(it.products) }
                    // Only owned ids that were asked for pass, in purchase order rather than the
                    // order of productIds. For example, owned {"pro", "x"} with productIds ["pro"]
                    // gives ["pro"].
                    callback(owned.filter { productIds.contains(it) })
                }
            }
        })
    }
}
