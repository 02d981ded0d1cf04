package addRockerPanel

/** String-building helpers (toString of the preset model, notification texts). */
object TextFormatter {
    /** A builder that starts with [text]. */
    @JvmStatic
    fun newBuilder(text: String?): StringBuilder = StringBuilder(text ?: "")

    /** Ends [builder] with [first] and [second] and returns its text. */
    @JvmStatic
    fun build(first: String, second: String, builder: StringBuilder): String =
        builder.append(first).append(second).toString()

    /** The same as [build] (the settings screen's log label). */
    @JvmStatic
    fun format(first: String, second: String, builder: StringBuilder): String = build(first, second, builder)

    /** [first], [separator] and [second] in one string. */
    @JvmStatic
    fun join(first: String, separator: String, second: String): String = first + separator + second
}
