/*
 * The context with no elements. get returns null, plus returns the other context, fold returns the
 * initial value, and minusKey returns itself, so it is the identity for plus.
 */
package app.context2

import java.io.Serializable

public object EmptyCoroutineContext : CoroutineContext, Serializable {

    public override operator fun <E : Element> get(key: Key<E>): E? = null

    public override fun plus(context: CoroutineContext): CoroutineContext = context

    public override fun <R> fold(initial: R, operation: Function2<R, Element, R>): R = initial

    public override fun minusKey(key: Key<*>): CoroutineContext = this

    public override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
