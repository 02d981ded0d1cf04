package integrity

import android.app.Activity
import android.content.pm.PackageManager
import kotlin.random.Random

/** Signature check of the notification-access guide: the signing certificate as hex text; a mismatch ends the process. */
object IntegrityChecker {
    @JvmField
    val random: Random = Random(System.currentTimeMillis())

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSignatureHex(activity: Activity): String = try {
        activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
            .signatures?.firstOrNull()?.toCharsString() ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun fail(): Nothing = app.integrity.IntegrityChecker.haltProcess()
}
