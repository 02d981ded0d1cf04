/*
 * Sets up billing for the host in a fixed order: client initialization, two observers sharing one
 * handler, an optional product-details query, then connection.
 */
package app.billing

import billingclient.BillingClientHolder
import callbacks.CallbackAdapter
import com.bumptech.glide.c_2
import dialog.DialogState
import handlers.BillingHandler
import listeners.ListenerAdapter

/** Initializes the billing client, registers two observers, queries product details and connects. */
class BillingStartup(private val host: BillingManager, private val productIds: List<String>) {
    fun start() {
        val im = BillingHandler(host, 1)
        BillingClientHolder.initialize(host.context)
        DialogState.instance().observe(host.context, c_2.i("", ""), CallbackAdapter(im, 3))
        DialogState.instance().observe(host.context, c_2.i("", ""), ListenerAdapter(im, 3))
        // An empty id list skips the query, but connect still runs.
        if (productIds.isNotEmpty()) {
            BillingClientHolder.queryProductDetails(host.context, productIds, c_2.i("", ""), CallbackAdapter(host, 1))
        }
        // Connection comes last, after both observers are registered.
        host.connect()
    }
}
