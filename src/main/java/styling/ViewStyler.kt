package styling

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Gives a text view the theme's error colour (theme attribute [attr], else colour [fallback]). */
object ViewStyler {
    @JvmStatic
    fun applyErrorStyle(owner: Any?, view: TextView, context: Context, attr: Int, fallback: Int) {
        val value = android.util.TypedValue()
        val color = if (context.theme.resolveAttribute(attr, value, true) && value.resourceId != 0) {
            ContextCompat.getColor(context, value.resourceId)
        } else {
            ContextCompat.getColor(context, fallback)
        }
        view.setTextColor(color)
    }
}
