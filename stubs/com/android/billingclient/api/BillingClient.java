// Stand-in for the Play Billing library's client. It connects at once, returns product details for the
// products the app asks for (a fixed test price), and answers unpaid: no purchase exists and every purchase
// flow ends "user canceled", unless a test's own call (setTestPurchase / approveNextPurchase) says otherwise.
// Queries answer at once on the caller's thread; connection and purchase results reach the app's own
// listeners through the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Owned purchases and the approve flag are static, shared by every client in the process until
 * resetTestState. No method here checks isReady, so calls work before startConnection or after
 * endConnection, where the library answers SERVICE_DISCONNECTED.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    // ---- test hooks: only a test's own call creates a purchase ----
    private static final List<Purchase> ownedPurchases = Collections.synchronizedList(new ArrayList<Purchase>());
    private static volatile boolean approveNextPurchase = false;
    public static volatile BillingFlowParams lastLaunchedFlow;

    /** Test hook: the user owns {@code productId} (subscription or in-app) from now on. */
    public static Purchase setTestPurchase(String productId) {
        Purchase purchase = makePurchase(productId);
        ownedPurchases.add(purchase);
        return purchase;
    }

    /** Test hook: the next purchase flow ends paid (OK + the purchase) instead of "user canceled". */
    public static void approveNextPurchase(boolean approve) { approveNextPurchase = approve; }

    /** Test hook: back to the unpaid state. */
    public static void resetTestState() {
        ownedPurchases.clear();
        approveNextPurchase = false;
        lastLaunchedFlow = null;
    }

    private static Purchase makePurchase(String productId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.test-" + System.nanoTime());
            json.put("packageName", "test");
            json.put("productIds", new JSONArray().put(productId));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", "test-token-" + productId);
            json.put("quantity", 1);
            json.put("acknowledged", true);
            json.put("autoRenewing", true);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- client ----
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready = false;

    protected BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { return this; }

        public Builder enablePendingPurchases(Object params) { return this; }

        /**
         * Builds even without a listener, while the library's build throws
         * IllegalArgumentException when none was set.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() { return ready; }

    /**
     * Unlike the library, this stub never calls onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() { ready = false; }

    /**
     * Answers OK for any feature, where the library can answer FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) { return result(BillingResponseCode.OK, ""); }

    /**
     * Any product id, known or not, gets details here; the library returns only products set up
     * for the app on Google Play.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(detailsFor(product.getProductId(), product.getProductType()));
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    private static ProductDetails detailsFor(String productId, String productType) {
        if (ProductType.INAPP.equals(productType)) {
            return new ProductDetails(productId, productType, productId,
                    new ProductDetails.OneTimePurchaseOfferDetails("$9.99", 9_990_000L, "USD"), null);
        }
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase("$4.99", 4_990_000L, "USD", "P1W", 0, 1);
        ProductDetails.SubscriptionOfferDetails base = new ProductDetails.SubscriptionOfferDetails(
                "base", null, "offer-token-" + productId, Collections.<String>emptyList(),
                new ProductDetails.PricingPhases(Collections.singletonList(phase)));
        return new ProductDetails(productId, productType, productId, null, Collections.singletonList(base));
    }

    /**
     * The requested product type is ignored, so subscriptions and in-app purchases come back
     * together, unlike the library, which returns only the requested type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        final List<Purchase> purchases;
        synchronized (ownedPurchases) {
            purchases = new ArrayList<>(ownedPurchases);
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        lastLaunchedFlow = params;
        final boolean approved = approveNextPurchase;
        approveNextPurchase = false;
        final List<Purchase> bought = new ArrayList<>();
        if (approved) {
            for (BillingFlowParams.ProductDetailsParams p : params.getProductDetailsParamsList()) {
                Purchase purchase = makePurchase(p.getProductDetails().getProductId());
                ownedPurchases.add(purchase);
                bought.add(purchase);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener == null) return;
                if (approved) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * The params are ignored and the answer is always OK.
     */
    public void acknowledgePurchase(Object params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
            }
        });
    }
}
