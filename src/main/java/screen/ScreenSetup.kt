package screen

import android.app.Activity
import androidx.core.view.WindowCompat

/** Lets a screen draw under the status bar (its own status-bar view takes the theme colour). */
object ScreenSetup {
    @JvmStatic
    fun setup(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
