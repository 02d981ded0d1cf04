package app.packages

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Package and resource queries of the startup screen and the compat helpers (installed apps: util.PackageUtils). */
object PackageUtils {
    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = util.PackageUtils.isInstalled(context, packageName)

    @JvmStatic
    fun getDrawable(context: Context, resourceId: Int): Drawable? = ContextCompat.getDrawable(context, resourceId)
}
