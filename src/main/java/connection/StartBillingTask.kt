/*
 * Builds the billing-flow parameters from the product list, adding the account and profile ids
 * only when they are non-empty. It then gets a client from the connector and launches the store's
 * purchase flow over the activity. A launch whose code is not OK is logged with its code and
 * description. That result is then passed to the purchase listener with a null purchase list, so
 * the listener that hears purchase updates also hears a refused launch.
 */
package connection

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PurchasesUpdatedListener

/** Opens the store's purchase flow once the client is connected; a refused launch goes to [purchaseListener]. */
class StartBillingTask(
    private val connector: DialogState,
    private val paramsList: List<BillingFlowParams.ProductDetailsParams>,
    private val accountId: String?,
    private val context: Context,
    private val profileId: String?,
    private val activity: Activity,
    private val purchaseListener: PurchasesUpdatedListener,
) : Runnable {
    override fun run() {
        val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList)
        // A null or empty id is skipped, so the built parameters carry no such field.
        if (!accountId.isNullOrEmpty()) builder.setObfuscatedAccountId(accountId)
        if (!profileId.isNullOrEmpty()) builder.setObfuscatedProfileId(profileId)
        // ensureClient gets the context so the connector can supply the client here;
        // launchBillingFlow needs the activity to show the store's UI.
        val result = connector.ensureClient(context).launchBillingFlow(activity, builder.build())
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            DialogState.log(context, "launchBillingFlow error:" + result.responseCode + " # " + DialogState.describe(result.responseCode))
            // The listener gets the same BillingResult the launch returned, with no purchases.
            purchaseListener.onPurchasesUpdated(result, null)
        }
    }
}
