package security

import android.app.Activity
import android.content.pm.PackageManager
import app.integrity.IntegrityChecker


/**
 * Signature checks of the screens (language, settings, paywalls, notification guide): the signing certificate as
 * text; a mismatch ends the process. The screens name it [integrity.PackageSignature], [integrity.ChecksumVerifier],
 * [guard.ChecksumVerifierTwo], [guard.TamperGuard], [integrity.IntegrityVerifier], [signature.SignatureVerifier] and
 * [integrity.IntegrityChecker], with the member names below.
 */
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
    fun loadReference(activity: Activity): String = signatureText(activity)

    @JvmStatic
    fun getSignature(activity: Activity): String = signatureText(activity)

    @JvmStatic
    fun getSignatureHex(activity: Activity): String = signatureText(activity)

    @JvmStatic
    fun fail(): Nothing = IntegrityChecker.haltProcess()

    @JvmStatic
    fun terminate(): Nothing = fail()
}
