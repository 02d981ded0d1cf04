// Stand-in for the Play Billing library: which products to query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) { this.productList = productList; }

    public List<Product> getProductList() { return productList; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<Product> productList = new ArrayList<>();

        public Builder setProductList(List<Product> list) { this.productList = new ArrayList<>(list); return this; }

        /**
         * Accepts an empty or mixed-type list, which the library's build rejects.
         */
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(productList); }
    }

    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public String getProductId() { return productId; }

        public String getProductType() { return productType; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String productId = "";
            /**
             * Defaults to subs; the library's build throws when no type is set.
             */
            private String productType = BillingClient.ProductType.SUBS;

            public Builder setProductId(String id) { this.productId = id; return this; }

            public Builder setProductType(String type) { this.productType = type; return this; }

            public Product build() { return new Product(productId, productType); }
        }
    }
}
