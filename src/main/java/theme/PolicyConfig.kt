package theme

/** Address of the privacy policy that the settings screen opens. */
object PolicyConfig {
    @JvmField
    var PRIVACY_POLICY_URL: String = ""
}
