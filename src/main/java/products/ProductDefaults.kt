package products

/** Holder of the default product lists' revision (the lists themselves are hidden strings in BillingHelper). */
object ProductDefaults {
    @JvmField
    val revision: Int = 1
}
