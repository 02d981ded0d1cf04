package app.util.pool


/**
 * Simple (non-synchronized) pool of objects.
 */
open class SimplePool {
    @JvmField
    val pool: Array<Any?>
    @JvmField
    var size = 0

    constructor(maxPoolSize: Int) {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls<Any?>(maxPoolSize)
    }

    constructor() {
        pool = arrayOfNulls<Any?>(256)
    }

    open fun acquire(): Any? {
        if (size > 0) {
            val lastPooledIndex: Int = size - 1
            val instance = pool[lastPooledIndex]
            pool.set(lastPooledIndex, null)
            size--
            return instance
        }
        return null
    }

    open fun release(item: Any) {
        if (size < pool.size) {
            pool.set(size, item);
            size++
        }
    }

    /**
     * Puts the object back into the pool if there is room.
     *
     * Throws [IllegalStateException] if the same instance is already in the pool;
     * returns false when the pool is full.
     */
    open fun tryRelease(instance: Any): Boolean {
        for (i in 0..<size) {
            if (pool[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (size < pool.size) {
            pool.set(size, instance)
            size++
            return true
        }
        return false
    }
}
