/*
 * Estimates an iterable's size: the real size for collections, otherwise 10.
 */
package app.collections

abstract class IterableHelpers : CollectionHelpers() {
    companion object {
        fun <T> Iterable<T>.collectionSizeOrDefault(): Int {
            return if (this is Collection<*>) this.size else 10
        }
    }
}
