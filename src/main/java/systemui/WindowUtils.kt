package systemui

import android.view.Window
import androidx.core.view.WindowCompat

/** System bar appearance. */
object WindowUtils {
    /** Dark navigation-bar icons (for a light navigation bar). */
    @JvmStatic
    fun setLightNavigationBars(window: Window) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = true
    }
}
