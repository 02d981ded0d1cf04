package kotlin.types

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.internal.Lambda

class SafeLazy : LazyValue, Serializable {
    @Volatile
    @JvmField
    var initializer: Lambda<*>? = null

    // Looked up by name "b" through VALUE_UPDATER
    @Volatile
    @JvmField
    var b: Any? = null

    override fun getValue(): Any? {
        val _val = b
        if (_val !== UninitializedValue) {
            return _val
        }

        val init_int = initializer

        if (init_int != null) {
            val _num_ = (init_int as () -> Any?)()
            do {
                if (VALUE_UPDATER.compareAndSet(this, UninitializedValue, _num_)) {
                    initializer = null
                    return _num_
                }

            } while (VALUE_UPDATER.get(this) === UninitializedValue)
        }

        return b
    }

    override fun toString(): String =
        if (b !== UninitializedValue) getValue().toString() else "Lazy value not initialized yet."

    companion object {
        @JvmField
        val VALUE_UPDATER: AtomicReferenceFieldUpdater<SafeLazy, Any> =
            AtomicReferenceFieldUpdater.newUpdater(SafeLazy::class.java, Any::class.java, "b")

    }
}
