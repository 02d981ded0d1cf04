/*
 * Tells whether a package is installed by asking PackageManager for its info.
 */
package util

import android.content.Context
import android.content.pm.PackageManager

/** Package queries of the feedback mail. */
object PackageUtils {
    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean {
        // An empty name answers false without a query.
        if (packageName.isEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown name throws NameNotFoundException, read as not installed.
            false
        }
    }
}
