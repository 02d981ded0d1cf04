package util

import android.content.Context

/** Shows a text as the app's toast. */
object TextHelper {
    @JvmStatic
    fun showText(context: Context, text: String, isDarkTheme: Boolean, duration: Int) =
        app.ui.util.AppUtils.showToastWithDefaults(context, text, isDarkTheme, duration)
}
