/*
 * Orders, compares and hashes versions by the packed integer encodedVersion, while toString
 * returns a fixed text.
 */
package kotlin.types

class LibraryVersion : Comparable<LibraryVersion> {
    // 2.1.10 packed as (major shl 16) or (minor shl 8) or patch
    val encodedVersion = 0x02010A

    /**
     * encodedVersion is the same constant in every instance, so this subtraction always returns 0
     * and cannot overflow.
     */
    override fun compareTo(other: LibraryVersion): Int = this.encodedVersion - other.encodedVersion

    override fun equals(other: Any?): Boolean {
        return this === other || (other is LibraryVersion && this.encodedVersion == other.encodedVersion)
    }

    override fun hashCode(): Int = encodedVersion

    override fun toString(): String = "2.1.10"

    companion object {
        @JvmField
        val CURRENT = LibraryVersion()
    }
}
