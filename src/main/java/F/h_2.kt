/*
 * Turns a colour resource id into its colour value through ContextCompat, using the given context.
 */
package F

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour resources (ContextCompat.getColor). */
object h_2 {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
