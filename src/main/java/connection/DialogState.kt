/*
 * Builds one billing client lazily, connects it on demand, and queues tasks that arrive before it
 * is ready. Once setup reports OK, the queued tasks run in order. runWhenConnected is the entry
 * point the other billing helpers share, and it calls ensureClient first. This object is the
 * client's PurchasesUpdatedListener and passes each result to whatever purchaseListener is set at
 * that moment.
 */
package connection

import android.content.Context
import android.util.Log
import app.resource.MultiTypeWrapper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Holds the one billing client: connects it, runs tasks once it is connected, and hands purchase
 * results to the listener of the purchase flow in progress.
 */
class DialogState : PurchasesUpdatedListener {
    /**
     * Null until the first ensureClient call; after that the same client is reused.
     */
    @JvmField
    var client: BillingClient? = null

    /**
     * True while a startConnection call is pending, so other callers only queue their task and do
     * not open a second connection.
     */
    @JvmField
    var connecting = false

    /**
     * Tasks waiting for the connection. The list is created when first needed and emptied when
     * setup finishes.
     */
    @JvmField
    var pendingTasks: ArrayList<Any>? = null

    /**
     * Each purchase flow sets its own listener; results that arrive while this is null are
     * dropped.
     */
    @JvmField
    var purchaseListener: PurchasesUpdatedListener? = null

    /**
     * Synchronized so that two threads cannot build two clients. Using the application context
     * keeps the client from holding an activity.
     */
    @Synchronized
    fun ensureClient(context: Context): BillingClient =
        client ?: BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
            .also { client = it }

    /** Connects the client; [onConnected] (a state listener, a function or a wrapped callback) runs once it is ready. */
    fun connect(context: Context, onConnected: Any?) {
        // The connected signal is wrapped as a task, so it runs now or after setup like any other
        // queued work. A failed setup discards it.
        runWhenConnected(context, Runnable { deliverConnected(onConnected) })
    }

    private fun deliverConnected(onConnected: Any?) {
        // Dispatches on the runtime type. A state listener gets a made-up OK result, a
        // MultiTypeWrapper is unwrapped and dispatched again, and any other type is ignored.
        when (onConnected) {
            is BillingClientStateListener -> onConnected.onBillingSetupFinished(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
            )
            is Runnable -> onConnected.run()
            is Function0<*> -> onConnected.invoke()
            is MultiTypeWrapper -> deliverConnected(onConnected.value)
        }
    }

    /** Runs [task] now when the client is connected, else after the connection is set up. */
    fun runWhenConnected(context: Context, task: Runnable) {
        val billingClient = ensureClient(context)
        synchronized(this) {
            // The readiness check happens under the lock, so a task either runs now or lands in
            // the list that the setup callback drains.
            if (billingClient.isReady) {
                task.run()
                return
            }
            val tasks = pendingTasks ?: ArrayList<Any>().also { pendingTasks = it }
            tasks.add(task)
            // Only a caller that finds no connection in progress starts one; later callers return
            // after queueing their task.
            if (connecting) return
            connecting = true
        }
        // startConnection is called outside the lock, so its callback can take the lock without
        // waiting on this thread.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val tasks: List<Any>
                synchronized(this@DialogState) {
                    connecting = false
                    // The list is copied and cleared under the lock and then run outside it. A
                    // task that calls runWhenConnected again therefore cannot change the list
                    // being iterated.
                    tasks = ArrayList(pendingTasks ?: emptyList<Any>())
                    pendingTasks?.clear()
                }
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    log(context, "onBillingSetupFinished OK")
                    for (pending in tasks) (pending as Runnable).run()
                } else {
                    // On failure the copied tasks are dropped, not retried. For example, code 3 is
                    // logged as BILLING_UNAVAILABLE.
                    log(context, "onBillingSetupFinished error:" + billingResult.responseCode + " # " + describe(billingResult.responseCode))
                }
            }

            override fun onBillingServiceDisconnected() {
                // Clearing the flag lets the next runWhenConnected call start a new connection.
                synchronized(this@DialogState) { connecting = false }
                log(context, "onBillingServiceDisconnected")
            }
        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Results arrive even when no purchase flow is running; the null-safe call drops them
        // then.
        purchaseListener?.onPurchasesUpdated(billingResult, purchases)
    }

    companion object {
        @Volatile
        private var instance: DialogState? = null

        @JvmStatic
        fun getInstance(): DialogState =
            instance ?: synchronized(this) { instance ?: DialogState().also { instance = it } }

        @JvmStatic
        fun instance(): DialogState = getInstance()

        @JvmStatic
        fun checkContext(context: Context?, method: String) {
            requireNotNull(context) { "$method: context is null" }
        }

        @JvmStatic
        fun log(context: Context?, message: String) {
            // The context is not used; messages go to logcat under the tag Billing.
            Log.d("Billing", message)
        }

        @JvmStatic
        fun describe(code: Int): String = when (code) {
            // Turns response codes into names for the logs; any code not listed gives "UNKNOWN".
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
            BillingClient.BillingResponseCode.OK -> "OK"
            BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingClient.BillingResponseCode.ERROR -> "ERROR"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            else -> "UNKNOWN"
        }
    }
}
