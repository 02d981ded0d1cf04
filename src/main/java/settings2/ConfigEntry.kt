/*
 * Holds one preset, made of a fixed priority and value list plus a mutable label and active flag,
 * and exposes those fields again under alias properties. Equality and hashing use only the five
 * constructor fields, so pending, initialized, isDbBound and isDbReleased never affect either.
 */
package settings2

import addRockerPanel.TextFormatter
import com.bumptech.glide.c_2

class ConfigEntry(
    val priority: Int,
    var label: String,
    val items: List<Int>,
    val visible: Boolean = false,
    var active: Boolean = false
) {
    /** Loaded from the stored list (the stored flag; true when absent). */
    var pending: Boolean = true

    /** A preset the user saved (built-in presets are not). */
    val isCustom: Boolean get() = visible

    /** Marked: "new" badge on the EQ page, selection in the edit-presets screen. */
    var closed: Boolean
        get() = active
        set(value) { active = value }
    /**
     * Read-only view of active; setting closed changes what this returns.
     */
    val isNew: Boolean get() = active
    val loaded: Boolean get() = pending

    var name: String
        get() = label
        set(value) { label = value }
    /**
     * Both return the very priority and items the entry holds, with no copy.
     */
    val builtInIndex: Int get() = priority
    val values: List<Int> get() = items
    var initialized: Boolean = false
    var isDbBound: Boolean = true
    var isDbReleased: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigEntry) return false

        if (priority != other.priority) return false
        if (label != other.label) return false
        if (items != other.items) return false
        if (visible != other.visible) return false
        if (active != other.active) return false

        return true
    }

    /**
     * label and active are var, so changing either after the entry is stored in a hash-based set
     * or map changes its hash, and the entry is no longer found there.
     */
    override fun hashCode(): Int {
        var result = priority
        result = 31 * result + label.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + visible.hashCode()
        result = 31 * result + active.hashCode()
        return result
    }

    /**
     * Appends the five constructor fields, each after a c_2.i result, and hands the builder to
     * TextFormatter.build.
     */
    override fun toString(): String {
        return TextFormatter.build(
            "", "",
            StringBuilder().append(c_2.i("", "")).append(priority)
                .append(c_2.i("", "")).append(label as Any)
                .append(c_2.i("", "")).append(items).append(c_2.i("", "")).append(visible)
                .append(c_2.i("", "")).append(active)
        )
    }
}
