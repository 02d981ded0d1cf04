package text

/** String helpers. */
object StringUtils2 {
    /** Whether [className] starts with [packageName] (a class of that package or below). */
    @JvmStatic
    fun isSamePackagePrefix(className: String, packageName: String, ignoreCase: Boolean): Boolean =
        className.startsWith(packageName, ignoreCase)

    /** [text] with each [oldValue] replaced by [newValue]. */
    @JvmStatic
    fun replaceText(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    /** Whether [text] contains [part]. */
    @JvmStatic
    fun containsText(text: String, part: String, ignoreCase: Boolean): Boolean = text.contains(part, ignoreCase)

    /** Whether [text] starts with [prefix]. */
    @JvmStatic
    fun startsWithPrefix(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    /** Whether [text] starts with [prefix]. */
    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)
}
