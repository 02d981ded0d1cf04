package kotlin.types

import java.io.Serializable

class SynchronizedLazy(initializer: () -> Any?) : LazyValue, Serializable {
    var initializer: (() -> Any?)? = initializer
    @Volatile
    var _value: Any? = UninitializedValue
    val lock: Any = this

    override fun getValue(): Any? {
        val _val = _value
        if (_val !== UninitializedValue) {
            return _val
        }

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
        }
    }

    override fun toString(): String =
        if (_value !== UninitializedValue) getValue().toString() else "Lazy value not initialized yet."
}
