package app.collections

/** List copies used by the border-light editor. */
object ListUtils {
    @JvmStatic
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic
    fun <T> toMutableCopy(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
