package kotlin.types

import java.io.Serializable
import kotlin.jvm.internal.Lambda

/** Lazy value computed on first access without any synchronization */
class UnsafeLazy : LazyValue, Serializable {
    var initializer: Lambda<*>? = null
    var _value: Any? = null

    override fun getValue(): Any? {
        if (_value === UninitializedValue) {
            _value = (initializer!! as () -> Any?)()
            initializer = null
        }
        return _value
    }

    override fun toString(): String =
        if (_value !== UninitializedValue) getValue().toString() else "Lazy value not initialized yet."
}
