package app.remote

/**
 * Store of the remote configuration. [getInfo] tells when it was last fetched:
 * timestamp -1 / status 0 means it never was, so the app writes its default prefs.
 */
class ConfigStore {

    /** State of the last fetch. */
    class Info(
        @JvmField var timestamp: Long = -1L,
        @JvmField var status: Int = 0,
    )

    private val info = Info()
    private val values = HashMap<String, String>()

    fun getInfo(): Info = info

    fun getString(key: String?, default: String): String = synchronized(values) { values[key] } ?: default

    /** Stores fetched values and marks the fetch as done. */
    fun apply(fetched: Map<String, String>) {
        synchronized(values) { values.putAll(fetched) }
        info.timestamp = System.currentTimeMillis()
        info.status = 1
    }

    companion object {
        @Volatile
        private var instance: ConfigStore? = null

        @JvmStatic
        fun getInstance(): ConfigStore =
            instance ?: synchronized(this) { instance ?: ConfigStore().also { instance = it } }
    }
}
