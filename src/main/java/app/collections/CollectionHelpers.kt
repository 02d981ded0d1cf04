/*
 * Companion-object helpers that build an ArrayList or List from varargs, giving a new empty list
 * for empty input, plus a helper that always throws ArithmeticException for index overflow.
 */
package app.collections

abstract class CollectionHelpers : com.bumptech.glide.c_2() {
    companion object {
        fun <T> toArrayList(vararg elements: T): ArrayList<T> {
            return if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())
        }

        fun <T> List<T>.lastIndex(): Int {
            // An empty list gives -1.
            return this.size - 1
        }

        fun <T> asListOrEmpty(vararg elements: T): List<T> {
            return if (elements.size > 0) elements.asList() else emptyList()
        }

        fun <T> arrayListOf(vararg elements: T): ArrayList<T> {
            return if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())
        }

        @Throws(ArithmeticException::class)
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }
    }
}
