package strings

/** kotlin-stdlib string helpers under the name their callers import (StringsKt). */
object StringUtils {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean =
        text.contains(other, ignoreCase)

    /** [text] without the suffix [ending] (unchanged when it does not end with it). */
    @JvmStatic
    fun removeEnding(text: String, ending: String): String = text.removeSuffix(ending)
}
