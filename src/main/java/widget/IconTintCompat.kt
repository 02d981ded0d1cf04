/*
 * Applies a tint list to an image view through ImageViewCompat.
 */
package widget

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/** Tints an image view. */
object IconTintCompat {
    @JvmStatic
    fun setImageTint(view: ImageView, tint: ColorStateList?) = ImageViewCompat.setImageTintList(view, tint)
}
