package app.text

/** Text helpers. */
object StringUtils {
    /** [text] without leading and trailing blanks ("" for null). */
    @JvmStatic
    fun trim(text: CharSequence?): String = text?.toString()?.trim() ?: ""

    /** The parts one after the other. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
