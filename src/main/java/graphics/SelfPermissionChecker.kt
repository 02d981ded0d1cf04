package graphics

import android.content.Context
import androidx.core.content.ContextCompat

/** Permission check of a context (ContextCompat.checkSelfPermission under the app's name). */
object SelfPermissionChecker {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
