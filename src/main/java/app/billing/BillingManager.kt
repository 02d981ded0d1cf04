/*
 * Keeps a product catalog and the ids of owned products for in-app billing, shared as one instance
 * per process through getInstance. On construction the owned ids are restored from a JSON array in
 * PreferenceStore, and queryPurchases, subscribeToProducts and markOwned later replace or extend
 * that list and write it back. Product details arrive through onProductsLoaded, which files each
 * batch into one of two lists. launchPurchaseFlow finds the product and, for one product type, an
 * offer token, then hands the built BillingFlowParams to the DialogState connector to start once
 * it is connected. Failures reach the purchase listeners on the main thread as negative response
 * codes.
 */
package app.billing

import app.resource.MultiTypeWrapper
import android.app.Activity
import android.content.Context
import android.support.v4.media.session.p_2
import callbacks.BillingCallbacks
import client.BillingClientHolder
import com.android.billingclient.api.BillingFlowParams
import connection.DialogState
import connection.StartBillingTask
import handlers.PurchaseResultHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.billing2.ConnectionListener
import app.billing2.PurchaseUpdateListener
import org.json.JSONArray
import org.json.JSONObject
import app.permissions.PreferenceStore
import products.OfferModel
import products.ProductModel
import products.SubscriptionOffer
import session.SessionStore
import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.Locale
import java.util.Objects

/**
 * The two init blocks and the property initialisers run in source order, so productIds is already
 * set when the second init block reads the stored owned ids.
 */
class BillingManager(val context: Context) {
    init {
        com.bumptech.glide.c_2.i("", "")
    }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; reportError
     * launches on it and switches to Dispatchers.Main.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The list is wrapped by Collections.synchronizedList, so each single call such as clear or
     * addAll runs under the list's own lock.
     */
    val subProductModels: MutableList<ProductModel> = Collections.synchronizedList(ArrayList())
    val inAppProductModels: MutableList<ProductModel> = Collections.synchronizedList(ArrayList())
    /**
     * This is a plain ArrayList that is filled from preferences at start and rewritten by
     * queryPurchases, subscribeToProducts and markOwned; hasOwnedProduct only tests membership in
     * it.
     */
    val ownedProductIds: ArrayList<String> = ArrayList()
    val billingListeners: ArrayList<ConnectionListener> = ArrayList()
    val pendingRequests: ArrayList<Any> = ArrayList()
    val purchaseListeners: ArrayList<PurchaseUpdateListener> = ArrayList()
    val pendingPurchases: ArrayList<Any> = ArrayList()
    /**
     * The value starts true and is read by enabled, by removeAdAvailable, and by
     * launchPurchaseFlow for one product type.
     */
    var billingReady = true
    /**
     * The 24 entries form the default id set for hasOwnedProduct(), subscribeToProducts and
     * queryProducts.
     */
    val productIds: List<String> = listOf(
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", ""),
        com.bumptech.glide.c_2.i("", "")
    )

    init {
        // A missing key yields the default empty value, whose length of 0 skips parsing and leaves
        // the list empty.
        val json = PreferenceStore.MANAGER.getInstance(context).getString(com.bumptech.glide.c_2.i("", ""), "")
        // If the stored text is not a JSON array, the JSONArray constructor throws, the catch
        // below takes the error, and no ids are added.
        try {
            if (json.length > 0) {
                val jSONArray = JSONArray(json)
                var i = 0
                val length = jSONArray.length()
                while (i < length) {
                    // The post-increment reads element i before advancing, so each index from 0 to
                    // length-1 is added exactly once.
                    ownedProductIds.add(jSONArray.getString(i++))
                }
            }
        } catch (e: Throwable) {
            // The Throwable is handed to p_2.E and does not propagate, so building the singleton
            // still succeeds.
            p_2.E(com.bumptech.glide.c_2.i("", ""), e)
        }
        com.bumptech.glide.c_2.i("", "")
    }

    /**
     * Each whole batch goes into one list, chosen only by the first element's type.
     */
    fun onProductsLoaded(productModels: ArrayList<ProductModel>) {
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        // Builds a JSON description of every loaded product; the text itself is not kept.
        for (productModel in productModels) {
            com.bumptech.glide.c_2.i("", "")
            val productJson = JSONObject()
            productJson.put(com.bumptech.glide.c_2.i("", ""), productModel.productId)
            productJson.put(com.bumptech.glide.c_2.i("", ""), productModel.type)
            // One-time products carry a single oneTimeOffer; every other type serialises its
            // offers with their tokens, pricing phases and tags.
            if (productModel.type == ProductModel.TYPE_INAPP) {
                productJson.put(com.bumptech.glide.c_2.i("", ""), productModel.oneTimeOffer.toJson())
            } else {
                val offersJson = JSONArray()
                for (offer in productModel.offers) {
                    val offerJson = JSONObject()
                    offerJson.put(com.bumptech.glide.c_2.i("", ""), offer.offerToken)
                    val pricingPhasesJson = JSONArray()
                    for (pricingPhase in offer.pricingPhases) {
                        pricingPhasesJson.put(pricingPhase.toJson())
                    }
                    offerJson.put(com.bumptech.glide.c_2.i("", ""), pricingPhasesJson)
                    val offerTagsJson = JSONArray()
                    for (offerTag in offer.offerTags) {
                        offerTagsJson.put(offerTag)
                    }
                    offerJson.put(com.bumptech.glide.c_2.i("", ""), offerTagsJson)
                    offersJson.put(offerJson)
                }
                productJson.put(com.bumptech.glide.c_2.i("", ""), offersJson)
            }
            productJson.toString()
        }
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        // An empty batch changes neither list, so products loaded earlier stay. Otherwise the
        // target list is cleared and then refilled, which replaces rather than merges: loading [A,
        // B] and then [C] of the same type leaves only [C].
        if (productModels.isNotEmpty()) {
            val targetModels = if (productModels.first().type == com.bumptech.glide.c_2.i("", "")) {
                subProductModels
            } else {
                inAppProductModels
            }
            targetModels.clear()
            targetModels.addAll(productModels)
        }
    }

    /**
     * contains compares with equals, so a listener registered twice is kept only once.
     */
    fun addPurchaseListener(listener: PurchaseUpdateListener) {
        try {
            if (!purchaseListeners.contains(listener)) {
                purchaseListeners.add(listener)
            }
        } catch (e: Throwable) {
            p_2.E(com.bumptech.glide.c_2.i("", ""), e)
        }
    }

    fun addBillingListener(connectionListener: ConnectionListener) {
        try {
            if (!billingListeners.contains(connectionListener)) {
                billingListeners.add(connectionListener)
            }
        } catch (e: Throwable) {
            p_2.E(com.bumptech.glide.c_2.i("", ""), e)
        }
    }

    /**
     * Subscriptions are searched first. The return inside let leaves the method, so when the id is
     * found there, its getOffer result is returned even if null, and the one-time list is not
     * tried.
     */
    fun findOffer(productId: String, offerTag: String): OfferModel? {
        findProductModel(productId, subProductModels)?.let { model ->
            return model.getOffer(offerTag)
        } ?: findProductModel(productId, inAppProductModels)?.let { model ->
            return model.getOffer(offerTag)
        } ?: return null
    }

    /**
     * The search order is the same as in findOffer. The Ref.ObjectRef holder and this manager are
     * passed to ErrorReporter, and null is returned when neither list has the id.
     */
    private fun findProductPair(productId: String): Pair<ProductModel, ErrorReporter>? {
        val ownedProductId = Ref.ObjectRef<ProductModel>()
        for (productModel in subProductModels) {
            if (productModel.productId == productId) {
                ownedProductId.element = productModel
                break
            }
        }
        if (ownedProductId.element == null) {
            for (productModel in inAppProductModels) {
                if (productModel.productId == productId) {
                    ownedProductId.element = productModel
                    break
                }
            }
        }
        return ownedProductId.element?.let { productModel -> productModel to ErrorReporter(this, ownedProductId) }
    }

    /**
     * The lookup order matches findOffer, but an id found in neither list counts as available and
     * returns true.
     */
    fun isOfferAvailable(productId: String, offerTag: String): Boolean {
        findProductModel(productId, subProductModels)?.let { model ->
            return model.isOfferAvailable(offerTag)
        } ?: findProductModel(productId, inAppProductModels)?.let { model ->
            return model.isOfferAvailable(offerTag)
        } ?: return true
    }

    /**
     * SessionStore.instance.sync runs first. The method returns true at the first owned id that is
     * in the given list, so an empty list or no owned ids gives false.
     */
    fun hasOwnedProduct(list: List<String>): Boolean {
        SessionStore.instance.sync(context)
        for (ownedProductId in ownedProductIds) {
            if (list.contains(ownedProductId)) {
                return true
            }
        }
        return false
    }

    /**
     * Delivery is posted to the main thread through scope, so callers on any thread can use this
     * method; a null message is passed on as an empty string.
     */
    fun reportError(responseCode: Int, message: String?) {
        scope.launch(Dispatchers.Main) {
            purchaseListeners.forEach { listener ->
                listener.onServiceError(responseCode, message ?: "")
            }
        }
    }

    /**
     * The work runs in a new IO scope, not in scope. The result replaces the owned ids and is
     * saved, so an empty result clears ownership both in memory and in preferences.
     */
    fun queryPurchases(subscribeProductIdList: List<String>) {
        CoroutineScope(Dispatchers.IO).launch {
            val purchasedProductIds = BillingClientHolder.queryPurchasedProductIds(context, subscribeProductIdList)
            ownedProductIds.clear()
            ownedProductIds.addAll(purchasedProductIds)
            saveOwnedProductIds(ArrayList(purchasedProductIds))
        }
    }

    /**
     * The billing client is initialised before DialogState connects, and a callback built from
     * this manager is handed to the connection wrapped in MultiTypeWrapper.
     */
    fun connect() {
        val connectedCallback = BillingCallbacks(this, 1)
        BillingClientHolder.ensureInitialized(context)
        DialogState.getInstance().connect(context, MultiTypeWrapper(connectedCallback, 3))
    }

    /**
     * Details are always requested for the whole productIds list, whatever productId is; the
     * requested id and the activity are passed to ProductQuery along with this manager.
     */
    fun queryProducts(activity: Activity?, productId: String) {
        BillingClientHolder.queryProductDetails(context, productIds, com.bumptech.glide.c_2.i("", ""), ProductQuery(this, productId, activity, 0))
    }

    /**
     * This overload checks against the fixed productIds list.
     */
    fun hasOwnedProduct(): Boolean = hasOwnedProduct(productIds)

    /** The paywall's entry (main-screen icon, Settings billing row) is offered while billing works. */
    val enabled: Boolean
        get() = billingReady

    /**
     * The value mirrors billingReady, the same as enabled.
     */
    val removeAdAvailable: Boolean
        get() = billingReady

    val connectionListeners: ArrayList<ConnectionListener>
        get() = billingListeners

    /**
     * The register, get, has, resume and refresh members below are alternative names that forward
     * unchanged to the methods above.
     */
    fun registerPurchaseListener(listener: PurchaseUpdateListener) = addPurchaseListener(listener)

    fun registerConnectionListener(listener: ConnectionListener) = addBillingListener(listener)

    fun getPriceInfo(productId: String, offerTag: String): OfferModel? = findOffer(productId, offerTag)

    fun hasOffer(productId: String, offerTag: String): Boolean = isOfferAvailable(productId, offerTag)

    fun resumePurchase(activity: Activity?, productId: String) = queryProducts(activity, productId)

    fun refreshPurchases() = subscribeToProducts()

    /**
     * Refreshes the owned products and the product details from the store; the connection listeners then
     * hear onDisconnected (query finished) or onConnected (query failed).
     */
    fun subscribeToProducts() {
        // This uses the callback form of the query. queryProducts is chained inside the callback,
        // so product details are requested only after the owned ids have been replaced and saved.
        BillingClientHolder.queryPurchasedProductIds(context, productIds) { purchasedProductIds ->
            ownedProductIds.clear()
            ownedProductIds.addAll(purchasedProductIds)
            saveOwnedProductIds(ArrayList(purchasedProductIds))
            queryProducts(null, "")
        }
    }

    /**
     * When an id appears in both lists, the subscription entry wins.
     */
    fun findProduct(productId: String): ProductModel? =
        findProductModel(productId, subProductModels) ?: findProductModel(productId, inAppProductModels)

    /**
     * Duplicate ids are ignored, and preferences are written only when the list actually grows.
     */
    fun markOwned(productId: String) {
        if (!ownedProductIds.contains(productId)) {
            ownedProductIds.add(productId)
            saveOwnedProductIds(ArrayList(ownedProductIds))
        }
    }

    /**
     * The task is posted to a new Handler on the main looper, so it runs later and never inline,
     * even when called from the main thread.
     */
    fun runOnMain(task: () -> Unit) {
        Handler(Looper.getMainLooper()).post(task)
    }

    /**
     * The whole list is written as one JSON array string, overwriting the previous value.
     */
    private fun saveOwnedProductIds(productIds: ArrayList<String>) {
        val jSONArray = JSONArray()
        productIds.forEach { productId ->
            jSONArray.put(productId)
        }
        PreferenceStore.MANAGER.getInstance(context).putString2(com.bumptech.glide.c_2.i("", ""), jSONArray.toString())
    }

    /**
     * The checks run in order, and each failure returns after one report. An unknown id gives -11
     * with both list sizes formatted in. billingReady being false for one product type gives -12.
     * Missing productDetails, or no matching offer, gives -13. The -11 and -12 codes go through
     * reportError; the -13 cases go through the ErrorReporter paired with the product.
     */
    fun launchPurchaseFlow(activity: Activity, productId: String, offerToken: String?, offerName: String?) {
        val productPair = findProductPair(productId)
        if (productPair == null) {
            reportError(
                -11,
                String.format(Locale.ENGLISH, com.bumptech.glide.c_2.i("", ""), subProductModels.size, inAppProductModels.size)
            )
            return
        }
        val (product, errorNotifier) = productPair
        if (!billingReady && product.type == com.bumptech.glide.c_2.i("", "")) {
            reportError(-12, com.bumptech.glide.c_2.i("", ""))
            return
        }
        // A null offerToken becomes empty, which turns off the second offer search below.
        val selectedToken = offerToken ?: ""
        // The activity is passed here, whereas connect initialises with the stored context.
        BillingClientHolder.ensureInitialized(activity)
        val productDetails = product.productDetails
        if (productDetails == null) {
            errorNotifier.reportError(-13, com.bumptech.glide.c_2.i("", ""))
            return
        }
        var offerTokenResult: String? = null
        // Only this type needs an offer token. Other products go on with offerTokenResult null and
        // build their params without a token.
        if (product.type == com.bumptech.glide.c_2.i("", "")) {
            val offers = product.offers
            var foundOffer: SubscriptionOffer? = null
            // An offer is looked up by its tag first, then by a single-tag match on the selected token.
            if (offerName != null && offerName.isNotEmpty()) {
                val iterator = offers.iterator()
                while (true) {
                    if (!iterator.hasNext()) break
                    val offer = iterator.next()
                    if (offer.offerTags.contains(offerName)) {
                        com.bumptech.glide.c_2.i("", "")
                        com.bumptech.glide.c_2.i("", "")
                        Objects.toString(offer.offerTags)
                        foundOffer = offer
                        break
                    }
                }
            }
            // As an example, an offer whose tags are exactly ["x"] matches a selected token "x",
            // while an offer tagged ["x", "y"] is skipped.
            if (foundOffer == null && selectedToken.isNotEmpty()) {
                val iterator = offers.iterator()
                while (true) {
                    if (!iterator.hasNext()) break
                    val offer = iterator.next()
                    if (offer.offerTags.size == 1 && offer.offerTags.contains(selectedToken)) {
                        com.bumptech.glide.c_2.i("", "")
                        com.bumptech.glide.c_2.i("", "")
                        Objects.toString(offer.offerTags)
                        foundOffer = offer
                        break
                    }
                }
            }
            // The chosen offer's own offerToken is used; the caller's offerToken only served as a
            // tag to match.
            offerTokenResult = foundOffer?.offerToken
            if (offerTokenResult == null) {
                errorNotifier.reportError(-13, com.bumptech.glide.c_2.i("", ""))
                return
            }
        }
        // An empty token is treated like null, so setOfferToken is not called.
        val productDetailsParams = if (!offerTokenResult.isNullOrEmpty()) {
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerTokenResult)
                .build()
        } else {
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        }
        val paramsList = arrayListOf(productDetailsParams)
        val purchasedProductId = product.productId
        val purchaseHandler = PurchaseResultHandler(1, errorNotifier, purchasedProductId)
        val connector = DialogState.getInstance()
        val accountId = BillingClientHolder.accountId
        val profileId = BillingClientHolder.profileId
        // Setting purchaseListener and queuing StartBillingTask both happen under the connector's
        // lock, so another launch from this class cannot swap the listener between the two steps.
        synchronized(connector) {
            val applicationContext = activity.applicationContext
            DialogState.checkContext(applicationContext, "startBilling")
            connector.purchaseListener = purchaseHandler
            connector.runWhenConnected(
                applicationContext,
                StartBillingTask(connector, paramsList, accountId, applicationContext, profileId, activity, purchaseHandler)
            )
        }
    }

    /** The singleton's accessor, reached as `lock`/`instance` with several method names. */
    class Provider {
        /**
         * Every method in this class returns the same instance from BillingManager.getInstance.
         */
        fun getInstance(context: Context): BillingManager = BillingManager.getInstance(context)

        fun from(context: Context): BillingManager = getInstance(context)

        fun getPurchases(context: Context): BillingManager = getInstance(context)

        fun getOwnedProducts(context: Context): BillingManager = getInstance(context)

        operator fun invoke(context: Context): BillingManager = getInstance(context)
    }

    companion object {
        /**
         * The field is Volatile so that the unlocked first read in getInstance sees an instance
         * fully published by another thread.
         */
        @Volatile
        private var cachedInstance: BillingManager? = null

        /**
         * Both lock and instance refer to this same Provider object.
         */
        @JvmField
        val lock = Provider()

        @JvmField
        val instance = lock

        /**
         * This is double-checked locking: once the instance is set, the fast path skips the lock,
         * and the second check inside synchronized stops two threads from both constructing one.
         * The application context is preferred, and only the context from the first call is kept.
         */
        @JvmStatic
        fun getInstance(context: Context): BillingManager =
            cachedInstance ?: synchronized(this) {
                cachedInstance ?: BillingManager(context.applicationContext ?: context).also { cachedInstance = it }
            }

        @JvmStatic
        fun hasOwnedProduct(manager: BillingManager): Boolean = manager.hasOwnedProduct()

        @JvmStatic
        fun subscribeToProducts(manager: BillingManager) = manager.subscribeToProducts()

        /**
         * This is a linear scan that returns the first model whose productId matches, or null.
         */
        fun findProductModel(productId: String, productModels: List<ProductModel>): ProductModel? {
            productModels.forEach { model ->
                if (model.productId == productId) return model
            }
            return null
        }
    }
}
