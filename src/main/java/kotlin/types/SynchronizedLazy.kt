/*
 * Lazy value whose initializer runs at most once, guarded by a lock on the instance itself, with a
 * volatile read as the fast path.
 */
package kotlin.types

import java.io.Serializable

class SynchronizedLazy<T>(initializer: () -> Any?) : Lazy<T>, Serializable {
    var initializer: (() -> Any?)? = initializer
    @Volatile
    var _value: Any? = UninitializedValue
    val lock: Any = this

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    @Suppress("UNCHECKED_CAST")
    override val value: T get() {
        val _val = _value
        if (_val !== UninitializedValue) {
            return _val as T
        }

        // The value is checked again under the lock because another thread may have stored it
        // while this one waited. The initializer is then dropped so whatever it captured can be
        // released.
        return synchronized(lock) {
            val _val_int2 = _value
            if (_val_int2 !== UninitializedValue) {
                _val_int2
            } else {
                val numbers = initializer!!()
                _value = numbers
                initializer = null
                numbers
            }
        } as T
    }

    override fun toString(): String =
        if (_value !== UninitializedValue) value.toString() else "Lazy value not initialized yet."
}
