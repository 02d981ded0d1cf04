package app.permissions

import android.content.SharedPreferences

class PreferenceStore {

    lateinit var preferences: SharedPreferences

    /**
     * The app's hidden preference keys all stand as "" here (c_2.i returns its first argument), so values of
     * different types share one key: a value stored with another type reads as the default.
     */
    private inline fun <T> read(defaultValue: T, get: () -> T): T =
        try {
            get()
        } catch (e: ClassCastException) {
            defaultValue
        }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return read(defaultValue) { preferences.getBoolean(key, defaultValue) }
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return read(defaultValue) { preferences.getFloat(key, defaultValue) }
    }

    fun getInt(defaultValue: Int, key: String): Int {
        return read(defaultValue) { preferences.getInt(key, defaultValue) }
    }

    fun getLong(defaultValue: Long, key: String): Long {
        return read(defaultValue) { preferences.getLong(key, defaultValue) }
    }

    fun getString(key: String, defaultValue: String): String {
        return read(defaultValue) { preferences.getString(key, defaultValue) ?: "" }
    }

    fun putBoolean2(key: String, value: Boolean) {
        preferences.edit()
            .putBoolean(key, value)
            .apply()
    }

    fun putFloat2(key: String, value: Float) {
        preferences.edit()
            .putFloat(key, value)
            .apply()
    }

    fun putInt2(value: Int, key: String) {
        preferences.edit()
            .putInt(key, value)
            .apply()
    }

    fun putLong2(value: Long, key: String) {
        preferences.edit()
            .putLong(key, value)
            .apply()
    }

    /** The same writes under the names the settings screen uses. */
    fun putBoolean(key: String, value: Boolean) = putBoolean2(key, value)

    fun putInt(value: Int, key: String) = putInt2(value, key)

    fun putString(key: String, value: String) = putString2(key, value)

    /** Adds [delta] to the int stored under [key]. */
    fun increase(delta: Int, key: String) = putInt2(getInt(0, key) + delta, key)

    fun putString2(key: String, value: String) {
        preferences.edit()
            .putString(key, value)
            .apply()
    }

    companion object {

        @JvmField
        val MANAGER = PreferenceStoreProvider()

        @JvmField
        val provider = MANAGER

        val instances: MutableMap<String, PreferenceStore> = LinkedHashMap()

        /** The app's default preference store (the same as MANAGER.getDefaultPreferences). */
        @JvmStatic
        fun getInstance(context: android.content.Context): PreferenceStore = MANAGER.getDefaultPreferences(context)

        @JvmStatic
        fun get(context: android.content.Context): PreferenceStore = getInstance(context)
    }
}
