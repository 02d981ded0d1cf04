/*
 * Computes the value on the first read of value, caches it and clears initializer afterwards. With
 * no locking, concurrent first reads can each run the initializer and overwrite _value.
 */
package kotlin.types

import java.io.Serializable

/** Lazy value computed on first access without any synchronization */
class UnsafeLazy<T> : Lazy<T>, Serializable {
    var initializer: (() -> Any?)? = null
    var _value: Any? = UninitializedValue

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    @Suppress("UNCHECKED_CAST")
    override val value: T get() {
        if (_value === UninitializedValue) {
            // initializer!! throws if value is first read while no initializer is set.
            _value = (initializer!! as () -> Any?)()
            initializer = null
        }
        return _value as T
    }

    override fun toString(): String =
        if (_value !== UninitializedValue) value.toString() else "Lazy value not initialized yet."
}
