/*
 * Forwards colour lookups to ContextCompat.getColor, which resolves the colour resource against
 * the given context.
 */
package graphics

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour resources (ContextCompat). */
object ContextColors {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
