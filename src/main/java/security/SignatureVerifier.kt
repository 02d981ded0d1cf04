package security

import android.app.Activity
import app.integrity.IntegrityChecker

/** The main screen's two signature checks (the second names it [integrity.CertificateVerifier]), on the app's integrity checker: a mismatch ends the process. */
object SignatureVerifier {
    @JvmField
    val random: kotlin.random.Random = IntegrityChecker.startToken

    @JvmStatic
    fun getSignature(activity: Activity): String = IntegrityChecker.getSignature(activity)

    @JvmStatic
    fun onTampered(): Nothing = IntegrityChecker.haltProcess()
}
