package integrity

import android.app.Activity
import android.content.pm.PackageManager
import app.integrity.IntegrityChecker
import kotlin.random.Random

/** Signature check of the paywall: the signing certificate as text; a mismatch ends the process. */
object IntegrityVerifier {
    @JvmField
    val random: Random = Random(System.currentTimeMillis())

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSignature(activity: Activity): String = try {
        activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
            .signatures?.firstOrNull()?.toCharsString() ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun terminate(): Nothing = IntegrityChecker.haltProcess()
}
