/*
 * Records each reported paywall purchase as an Entry appended to one shared list; trackPurchase
 * only appends, so a purchase reported twice appears twice.
 */
package tracking

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/** Keeps the purchases reported after a paywall purchase (source, order, product), newest last. */
class PurchaseTracker {
    class Entry(val source: Int, val label: String, val purchase: Purchase, val product: ProductDetails)

    /**
     * A synchronized wrapper: single adds may come from any thread, but iterating must hold the
     * list's own lock.
     */
    val entries: MutableList<Entry> = java.util.Collections.synchronizedList(ArrayList())

    fun trackPurchase(context: Context, source: Int, label: String, purchase: Purchase, product: ProductDetails) {
        entries.add(Entry(source, label, purchase, product))
    }

    companion object {
        /**
         * One process-wide instance, exposed to Java as a static field.
         */
        @JvmField
        val shared = PurchaseTracker()
    }
}
