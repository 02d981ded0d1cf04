package app.collections

/** List copies used by the border-light editor. */
object ListUtils {
    @JvmStatic
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic
    fun <T> toMutableCopy(items: Collection<T>): ArrayList<T> = ArrayList(items)

    /** The last element (the settings screen's top activity). */
    @JvmStatic
    fun <T> last(items: List<T>): T = items.last()

    /** The last element (the top activity). */
    @JvmStatic
    fun <T> lastItem(items: List<T>): T = items.last()

    /** The element before the last one. */
    @JvmStatic
    fun <T> previousItem(items: List<T>): T = items[items.size - 2]

    @JvmStatic
    fun <T> lastElement(items: List<T>): T = items.last()

    /** The last element (the most recently started activity). */
    @JvmStatic
    fun <T> peek(items: List<T>): T = items.last()
}
