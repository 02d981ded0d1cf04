/*
 * Wraps one SharedPreferences file and can be created only through of, which defaults to
 * "debug_prefs". Writes use apply, so putBoolean returns before the value reaches disk.
 */
package storage

import android.content.Context
import android.content.SharedPreferences

/** A named preferences file the debug panel writes its switches to. */
class KeyValueStore private constructor(val preferences: SharedPreferences) {

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    companion object {
        const val DEFAULT_NAME = "debug_prefs"

        fun of(context: Context, name: String = DEFAULT_NAME): KeyValueStore =
            KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
