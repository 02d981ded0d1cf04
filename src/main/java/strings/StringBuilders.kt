/*
 * Creates a mutable StringBuilder that starts with the given text.
 */
package strings

/** String builders. */
object StringBuilders {
    @JvmStatic
    fun newBuilder(text: String): StringBuilder = StringBuilder(text)
}
