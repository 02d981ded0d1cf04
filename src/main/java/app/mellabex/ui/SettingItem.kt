/*
 * Holds one settings row as a label, an icon resource and an integer value. Both forms of
 * withValue return a new item that keeps the label and icon and replaces only the value.
 */
package app.mellabex.ui

data class SettingItem(val name: String, val iconRes: Int, val value: Int) {
    fun withValue(newValue: Int) = SettingItem(
        name = name,
        iconRes = iconRes,
        value = newValue
    )

    companion object {
        fun withValue(item: SettingItem, newValue: Int) = item.withValue(newValue)
    }

    override fun toString(): String =
        com.bumptech.glide.c_2.i("", "") + name +
            com.bumptech.glide.c_2.i("", "") + iconRes +
            com.bumptech.glide.c_2.i("", "") + value +
            com.bumptech.glide.c_2.i("", "")
}
