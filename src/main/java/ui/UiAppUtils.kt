package ui

import android.content.Context

/** The app's toast, as the settings screen names it. */
object UiAppUtils {
    @JvmStatic
    fun showToastWithDefaults(context: Context, message: String, isDarkTheme: Boolean, duration: Int) =
        app.ui.util.AppUtils.showToastWithDefaults(context, message, isDarkTheme, duration)
}
