/*
 * One static forwarder to ContextCompat.getColor for a colour resource id.
 */
package compat

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour resources (ContextCompat). */
object ResourceColors {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
