/*
 * Lazy value whose initializer may run on several threads at once, but only the first result is
 * published, through a compare-and-set on field b.
 */
package kotlin.types

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SafeLazy<T> : Lazy<T>, Serializable {
    @Volatile
    @JvmField
    var initializer: (() -> Any?)? = null

    // Looked up by name "b" through VALUE_UPDATER
    @Volatile
    @JvmField
    var b: Any? = UninitializedValue

    override fun isInitialized(): Boolean = b !== UninitializedValue

    @Suppress("UNCHECKED_CAST")
    override val value: T get() {
        val _val = b
        if (_val !== UninitializedValue) {
            return _val as T
        }

        val init_int = initializer

        if (init_int != null) {
            // Each racing caller may run the initializer. Only the caller whose compareAndSet
            // replaces UninitializedValue clears initializer and returns its own result.
            val _num_ = (init_int as () -> Any?)()
            do {
                if (VALUE_UPDATER.compareAndSet(this, UninitializedValue, _num_)) {
                    initializer = null
                    return _num_ as T
                }

            } while (VALUE_UPDATER.get(this) === UninitializedValue)
        }

        return b as T
    }

    /**
     * Reading toString before initialization returns a fixed message and does not run the
     * initializer.
     */
    override fun toString(): String =
        if (b !== UninitializedValue) value.toString() else "Lazy value not initialized yet."

    companion object {
        @JvmField
        val VALUE_UPDATER: AtomicReferenceFieldUpdater<SafeLazy<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(SafeLazy::class.java as Class<SafeLazy<*>>, Any::class.java, "b")

    }
}
