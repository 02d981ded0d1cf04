package settings2

import addRockerPanel.TextFormatter
import com.bumptech.glide.c_2

class ConfigEntry(
    val priority: Int,
    var label: String,
    val items: List<Any>,
    val hidden: Boolean = false,
    var collapsed: Boolean = false
) {
    var initialized: Boolean = false
    var isDbBound: Boolean = true
    var isDbReleased: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigEntry) return false

        if (priority != other.priority) return false
        if (label != other.label) return false
        if (items != other.items) return false
        if (hidden != other.hidden) return false
        if (collapsed != other.collapsed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = priority
        result = 31 * result + label.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + hidden.hashCode()
        result = 31 * result + collapsed.hashCode()
        return result
    }

    override fun toString(): String {
        return TextFormatter.build(
            "", "",
            StringBuilder().append(c_2.i("", "")).append(priority)
                .append(c_2.i("", "")).append(label as Any)
                .append(c_2.i("", "")).append(items).append(c_2.i("", "")).append(hidden)
                .append(c_2.i("", "")).append(collapsed)
        )
    }
}
