/*
 * Hands out one cached PreferenceStore per SharedPreferences file name, creating it on first use,
 * with a fixed name for the default store. Its companion holds lastTimestamp, which
 * PermissionUtils uses to keep stored timestamps strictly increasing.
 */
package app.permissions

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PreferenceStoreProvider {

    fun getDefaultPreferences(context: Context): PreferenceStore {
        return getNamedPreferences(context, com.bumptech.glide.c_2.i("", ""))
    }

    /** The default store under the names its callers use. */
    fun get(context: Context): PreferenceStore = getDefaultPreferences(context)

    fun getInstance(context: Context): PreferenceStore = getDefaultPreferences(context)

    fun getNamedPreferences(context: Context, name: String): PreferenceStore {
        val instances = PreferenceStore.instances
        // The first lookup runs without the lock, then the name is checked again inside
        // synchronized(this), so callers of this provider do not create two stores for one name.
        // The map is PreferenceStore.instances, which every provider shares.
        return instances[name] ?: synchronized(this) {
            instances[name] ?: let {
                // Preferences are opened from the application context because the store stays in a
                // static map after the caller's context is gone.
                val appContext = context.applicationContext
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                PreferenceStore().also {
                    it.preferences = appContext.getSharedPreferences(
                        name, Context.MODE_PRIVATE
                    )
                    instances[name] = it
                }
            }
        }
    }

    companion object {

        var lastTimestamp: Long = 0

        fun formatTimestamp(timestamp: Long) {
            val format = com.bumptech.glide.c_2.i("", "")
            SimpleDateFormat(
                format, Locale.ROOT
            ).format(Date(timestamp))
        }
    }
}
