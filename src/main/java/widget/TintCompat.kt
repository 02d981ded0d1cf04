/*
 * Applies one tint list to all of a text view's compound drawables through TextViewCompat.
 */
package widget

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Tints a text view's compound drawables. */
object TintCompat {
    @JvmStatic
    fun setCompoundDrawableTint(view: TextView, tint: ColorStateList?) = TextViewCompat.setCompoundDrawableTintList(view, tint)
}
