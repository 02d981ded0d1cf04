package app.ui.toast

import android.content.Context
import android.widget.Toast
import app.ui.util.AppUtils

/** The app's custom toast ([AppUtils.showCustomToast]) and the one last shown. */
object ToastHelper {
    var lastToast: Toast?
        get() = AppUtils.lastToast
        set(value) {
            AppUtils.lastToast = value
        }

    /** [defaultsMask] marks the arguments left at their defaults (duration, logo), as the callers pass it. */
    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context, message: String, isDarkTheme: Boolean = true, defaultsMask: Int = 0) {
        AppUtils.showCustomToast(context, message, isDarkTheme)
    }

    @JvmStatic
    @JvmOverloads
    fun showToastWithDefaults(context: Context, message: String, isDarkTheme: Boolean = true, defaultsMask: Int = 0) =
        showToast(context, message, isDarkTheme, defaultsMask)
}
