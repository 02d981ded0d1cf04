package app.billing

/**
 * In-app-upgrade and consent configuration.
 * Kind 2: the upgrade config the application puts into RegistrySingleton (title, key, holder).
 * [getInstance]: the consent holder (privacy [form], consent listener [delegate]).
 */
class UpgradeHolder(val kind: Int) {
    @JvmField
    var title: String? = null
    @JvmField
    var key: String? = null
    @JvmField
    var holder: Any? = null
    @JvmField
    var delegate: Any? = null
    @JvmField
    var form: Any? = null

    /** The config holder, read under this name by the rating gate. */
    val value: Any?
        get() = holder

    companion object {
        @Volatile
        private var consent: UpgradeHolder? = null

        @JvmStatic
        fun getInstance(): UpgradeHolder =
            consent ?: synchronized(this) { consent ?: UpgradeHolder(0).also { consent = it } }
    }
}
