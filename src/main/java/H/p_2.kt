/*
 * Loads a font resource as a Typeface through ResourcesCompat; the result may be null.
 */
package H

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Font resources (ResourcesCompat.getFont). */
object p_2 {
    @JvmStatic
    fun a(context: Context, fontRes: Int): Typeface? = ResourcesCompat.getFont(context, fontRes)
}
