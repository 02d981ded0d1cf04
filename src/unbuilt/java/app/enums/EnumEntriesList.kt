/*
 * Presents an enum constants array as a read-only list. Membership and index queries look up the
 * slot at each element's ordinal instead of scanning the array.
 */
package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList

internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) :
    AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int get() = entries.size

    /**
     * Identity check on the ordinal's slot; an ordinal past the array's end yields false, not an
     * exception.
     */
    override fun contains(element: E): Boolean = entries.getOrNull(element.ordinal) === element

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Only the ordinal's slot is ever checked, so the result is the same as indexOf.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

}
