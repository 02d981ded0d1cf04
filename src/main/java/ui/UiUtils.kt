package ui

/** A lazy value made by a supplier (the terms screen's view binding). */
object UiUtils {
    @JvmStatic
    fun newLazyInitializer(supplier: () -> Any): Lazy<Any> = lazy(supplier)
}
