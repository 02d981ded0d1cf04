package security

import android.app.Activity
import android.content.pm.PackageManager
import app.integrity.IntegrityChecker


/** Signature check of a screen: the signing certificate as text; a mismatch ends the process. */
object AppSignature {
    @JvmField
    val random: CheckRandom = CheckRandom(System.currentTimeMillis())

    @JvmStatic
    @Suppress("DEPRECATION")
    fun signatureText(activity: Activity): String = try {
        activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
            .signatures?.firstOrNull()?.toCharsString() ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun fail(): Nothing = IntegrityChecker.haltProcess()
}
