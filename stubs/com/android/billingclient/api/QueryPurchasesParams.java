// Stand-in for the Play Billing library: which product type's purchases to query.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) { this.productType = productType; }

    public String getProductType() { return productType; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        /**
         * Defaults to subs; the library throws when no type is set.
         */
        private String productType = BillingClient.ProductType.SUBS;

        public Builder setProductType(String type) { this.productType = type; return this; }

        public QueryPurchasesParams build() { return new QueryPurchasesParams(productType); }
    }
}
