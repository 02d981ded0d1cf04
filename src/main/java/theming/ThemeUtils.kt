package theming

import android.content.Context
import android.view.View

/** The theme helpers as the terms screen names them (app.util.AppUtils does the work). */
object ThemeUtils {
    @JvmStatic
    fun getThemeNameResource(context: Context): Int = app.util.AppUtils.getThemeNameResource(context)

    @JvmStatic
    fun setDebouncedClickListener(view: View, listener: Any) = app.util.AppUtils.setDebouncedClickListener(view, listener)
}
