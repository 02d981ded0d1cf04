package guard

import android.app.Activity
import android.content.pm.PackageManager
import app.integrity.IntegrityChecker
import security.CheckRandom

/** Signature check of a screen: the signing certificate as text; a mismatch ends the process. */
object ChecksumVerifierTwo {
    @JvmField
    val random: CheckRandom = CheckRandom(System.currentTimeMillis())

    @JvmStatic
    @Suppress("DEPRECATION")
    fun loadReference(activity: Activity): String = try {
        activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
            .signatures?.firstOrNull()?.toCharsString() ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun fail(): Nothing = IntegrityChecker.haltProcess()
}
