package colors

import androidx.core.graphics.ColorUtils

/** Colour arithmetic. */
object ColorBlender {
    /** [color] with the alpha [alpha] (0-255). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)
}
