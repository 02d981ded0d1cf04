/*
 * Wraps the private preferences file named after the package plus "_preferences". Provider.of
 * builds a new wrapper on each call, and provider is one shared Provider.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's default SharedPreferences. */
class PrefsStore(@JvmField val prefs: SharedPreferences) {
    class Provider {
        fun of(context: Context): PrefsStore =
            PrefsStore(context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE))
    }

    companion object {
        @JvmField val provider = Provider()
    }
}
