/*
 * Holds preference values in an insertion-ordered map keyed by PreferencesKey, with an atomic
 * frozen flag that blocks writes once it is true. set removes the key when given null, and stores
 * a set as an unmodifiable copy. Reads are never blocked. Equality, hashing and text output depend
 * only on the map, so two instances with equal contents are equal whatever their frozen state.
 */
package app.datastore.prefs

import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal class MutablePreferences(internal val map: LinkedHashMap<PreferencesKey<*>, Any>, frozen: Boolean) {
    constructor(frozen: Boolean) : this(LinkedHashMap<PreferencesKey<*>, Any>(), frozen)

    internal val frozen = AtomicBoolean(frozen)


    operator fun get(key: PreferencesKey<*>): Any? {
        return map[key]
    }

    operator fun set(key: PreferencesKey<*>, value: Any?) {

        checkCanWrite()


        if (value == null) {
            checkCanWrite()
            map.remove(key)
        } else {
            when (value) {
                is Set<*> -> {
                    // Copying before wrapping means later changes to the caller's set never reach
                    // the stored value.
                    val unmodifiableCopy = Collections.unmodifiableSet(value.toSet())
                    map[key] = unmodifiableCopy
                }
                else -> map[key] = value
            }
        }
    }
    private fun checkCanWrite() {

        if(frozen.get()){


            throw IllegalStateException("Do mutate preferences once returned to DataStore.")

        }
    }


    override fun equals(other: Any?): Boolean {
        return if (other is MutablePreferences) map == other.map else false
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun toString(): String {
        return map.entries.joinToString(
            separator = ",\n",
            prefix = "{\n",
            postfix = "\n}",
            transform = EntryFormatter.FORMATTER
        )
    }
}
