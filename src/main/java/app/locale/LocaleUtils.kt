package app.locale

import android.content.Context

/** Layout direction of the app's current language. */
object LocaleUtils {
    @JvmStatic
    fun isRtlLayout(context: Context): Boolean = app.util2.AppUtils.isRtlLayout(context)
}
