package ads

import android.content.Context
import app.util2.CalendarHelper

/** Ad-side holders: the shared singleton provider and the app context the ad/config code starts from. */
class AdManager {
    @Volatile
    var context: Context? = null

    /** Keeps the application context (first call wins). */
    fun initialize(context: Context) {
        if (this.context == null) this.context = context.applicationContext ?: context
    }

    private fun prefs() = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The stored app config (JSON text), "" when none is stored. */
    fun storedConfig(): String = prefs()?.getString(KEY_CONFIG, "") ?: ""

    val config: String
        get() = storedConfig()

    fun saveConfig(json: String) {
        prefs()?.edit()?.putString(KEY_CONFIG, json)?.apply()
    }

    /** The remote config (JSON text) the debug editor works on; "" until read from the preferences. */
    var cachedRemoteConfig: String = ""

    /** Stores the remote config where the debug editor reads it back (default preferences). */
    fun saveRemoteConfig(json: String) {
        cachedRemoteConfig = json
        context?.let {
            app.permissions.PreferenceStore.getInstance(it).preferences.edit().putString(KEY_REMOTE_CONFIG, json).apply()
        }
    }

    class Provider {
        fun instance(context: Context): AdManager = AdManager.instance.also { it.initialize(context) }
    }

    companion object {
        private const val PREFS = "ad_manager"
        private const val KEY_CONFIG = "app_config"

        /** Preference key of the remote config kept for the debug editor. */
        const val KEY_REMOTE_CONFIG = "remote_config"

        @JvmStatic
        fun getInstance(context: Context): AdManager = lock.instance(context)

        @JvmField
        val lock = Provider()

        @JvmField
        val calendarHelper = CalendarHelper()

        /** The interstitial controller of the screen in front (Settings clears it when it closes). */
        @JvmField
        @Volatile
        var cachedInstance: Any? = null

        @JvmField
        val instance = AdManager()
    }
}
