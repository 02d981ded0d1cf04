/*
 * A left-leaning list of coroutine context elements: each node holds the newest element, and left
 * holds everything added before it. Lookup walks from the newest node leftwards, and plus folds
 * another context into this one through ContextFolder. minusKey rebuilds only the nodes up to the
 * removed key. Equality ignores order and needs the same element count with every element found by
 * its key.
 */
package app.context2

import java.io.Serializable

/**
 * A coroutine context holding an element and the context to its left.
 */
class CombinedContext(
    val element: Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            // The walk is iterative; the final left is not a CombinedContext and answers through
            // its own get.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this
        else context.fold<CoroutineContext>(this, ContextFolder())

    public override fun <R> fold(initial: R, operation: Function2<R, Element, R>): R =
        operation(left.fold(initial, operation), element)

    public override fun minusKey(key: Key<*>): CoroutineContext {
        // Dropping this node's element leaves exactly left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // An unchanged left returns this without allocating. A left that became empty leaves
            // just the element, so no node ends in EmptyCoroutineContext.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun size(): Int {
        var cur = this
        // Counting starts at 2, the element plus a non-combined left. For example,
        // CombinedContext(c, CombinedContext(b, a)) gives 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Element): Boolean =
        get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The cast holds for chains built by minusKey and ContextFolder, which never
                // create a node whose left is EmptyCoroutineContext.
                return contains(next as Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
