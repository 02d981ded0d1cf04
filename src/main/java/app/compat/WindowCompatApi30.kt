package app.compat

import android.view.Window
import androidx.core.view.WindowCompat

/** Whether the window's content fits inside the system bars (API 30 path of WindowCompat). */
object WindowCompatApi30 {
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
