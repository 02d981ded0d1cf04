package app.text

/** Text helpers. */
object StringUtils {
    /** [text] without leading and trailing blanks ("" for null). */
    @JvmStatic
    fun trim(text: CharSequence?): String = text?.toString()?.trim() ?: ""
}
