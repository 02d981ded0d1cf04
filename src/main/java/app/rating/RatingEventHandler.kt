/*
 * Reads and bumps the rating counters kept in the private "rating" preferences. Counters read 0
 * and flags read false until written. Writes use apply, so they are saved in the background. All
 * callers share the single instance from get.
 */
package app.rating

import android.content.Context
import android.content.SharedPreferences

/** The rating prompt's counters: launches, prompts shown, rated, forced (stored in the app's prefs). */
class RatingEventHandler(@JvmField val context: Context) {
    @JvmField var startOffset: Int? = null
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun setRated(rated: Boolean) = prefs.edit().putBoolean(KEY_RATED, rated).apply()

    fun isRated(): Boolean = prefs.getBoolean(KEY_RATED, false)

    fun promptCount(): Int = prefs.getInt(KEY_PROMPTS, 0)

    fun recordPrompt() = prefs.edit().putInt(KEY_PROMPTS, promptCount() + 1).apply()

    fun isForced(): Boolean = prefs.getBoolean(KEY_FORCED, false)

    /** Launches between two prompts. */
    fun interval(): Int = 3

    fun launchCount(): Int = prefs.getInt(KEY_LAUNCHES, 0)

    fun recordLaunch() = prefs.edit().putInt(KEY_LAUNCHES, launchCount() + 1).apply()

    companion object {
        const val PREFS = "rating"
        const val KEY_RATED = "rated"
        const val KEY_PROMPTS = "prompts"
        const val KEY_FORCED = "forced"
        const val KEY_LAUNCHES = "launches"

        @Volatile private var instance: RatingEventHandler? = null

        @JvmStatic
        fun get(context: Context): RatingEventHandler =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads from each building an
                // instance. The application context is kept, so the shared instance holds no
                // screen.
                instance ?: RatingEventHandler(context.applicationContext).also { instance = it }
            }
    }
}
