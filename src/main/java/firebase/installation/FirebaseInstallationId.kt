package firebase.installation

/**
 * @property fid Firebase Installation ID
 * @property authToken Auth Token
 */
data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
