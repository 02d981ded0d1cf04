/*
 * The step function that plus folds over the added context. It removes any element with the same
 * key, appends the new element, and moves a ContinuationInterceptor, if present, to the outermost
 * node so get finds it first. For example, [A, I] plus B gives [A, B, I] in toString order.
 */
package app.context2

// Combined context fold operation: merging context components
class ContextFolder : Function2<CoroutineContext, Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: Element): CoroutineContext {
        val removed = acc.minusKey(element.key)
        return if (removed === EmptyCoroutineContext) {
            element
        } else {
            val interceptor = removed[ContinuationInterceptor]
            if (interceptor == null) {
                CombinedContext(element, removed)
            } else {
                val reduced = removed.minusKey(ContinuationInterceptor)
                if (reduced === EmptyCoroutineContext) {
                    CombinedContext(interceptor, element)
                } else {
                    CombinedContext(interceptor, CombinedContext(element, reduced))
                }
            }
        }
    }
}
