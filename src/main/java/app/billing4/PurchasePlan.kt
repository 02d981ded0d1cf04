package app.billing4

/** The two paywall plans; the ordinal is the `id` of their [ProductInfo]. DISCOUNTED is the first option shown and the default. */
enum class PurchasePlan {
    STANDARD,
    DISCOUNTED,
}
