/*
 * Holds one product entry parsed from the JSON list, and compares entries by value across all four
 * fields. The productId, offerIds, defaultPrice and planIndex getters return name, tags, price and
 * id under other names, so both sets of names read the same data.
 */
package app.billing4

import com.bumptech.glide.c_2

class ProductInfo(val name: String, val tags: List<String>, val id: Int, val price: String) {
    init {
        c_2.i("", "")
        c_2.i("", "")
        c_2.i("", "")
    }

    val productId: String get() = name
    val offerIds: List<String> get() = tags
    val defaultPrice: String get() = price
    val planIndex: Int get() = id

    override fun toString(): String {
        return c_2.i("", "") + this.id + c_2.i(
            "",
            ""
        ) + this.name + c_2.i("", "") + this.tags + c_2.i(
            "",
            ""
        ) + this.price + c_2.i("", "")
    }

    /**
     * Two entries are equal only when id, name, tags and price all match; tags are compared
     * element by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProductInfo) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.tags != other.tags) {
            return false
        }
        return if (this.price != other.price) {
            false
        } else {
            true
        }
    }

    /**
     * Combines the same four fields as equals with the usual multiplier of 31, so entries that are
     * equal always hash alike.
     */
    override fun hashCode(): Int {
        return ((this.id.hashCode() * 31 + this.name.hashCode()) * 31 + this.tags.hashCode()) * 31 + this.price.hashCode()
    }
}
