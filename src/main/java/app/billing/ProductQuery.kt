package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import products.ProductModel

/**
 * Answer of a product query started for [productId]: the products are stored, then the connection listeners
 * learn that the query finished (onDisconnected) or failed (onConnected).
 */
class ProductQuery(
    private val host: BillingManager,
    private val productId: String,
    private val activity: Activity?,
    private val kind: Int,
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        val ok = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        if (ok) {
            host.onProductsLoaded(ArrayList(productDetailsList.map { ProductModel(it) }))
        }
        val notifier = ConnectionStateNotifier(host, if (ok) null else false, billingResult.debugMessage)
        if (activity != null) activity.runOnUiThread { notifier.notifyListeners() } else host.runOnMain { notifier.notifyListeners() }
    }
}
