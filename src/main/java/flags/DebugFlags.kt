/*
 * A single process-wide instance holds three booleans, each read from the debug_flags store when
 * the instance is built and false when unset. The vars are read only at build time. Assigning them
 * changes memory only, because nothing here writes them back, so later store changes are not seen
 * by an existing instance.
 */
package flags

import android.content.Context
import storage.KeyValueStore

/** The three debug switches (report and data, customisation, background music), read back by state.AppState. */
class DebugFlags private constructor(val context: Context) {
    /**
     * Each switch opens the store by name on its own and reads its key once.
     */
    var firstSwitch = KeyValueStore.of(context, PREFS_NAME).getBoolean(KEY_FIRST_SWITCH, false)
    var secondSwitch = KeyValueStore.of(context, PREFS_NAME).getBoolean(KEY_SECOND_SWITCH, false)
    var thirdSwitch = KeyValueStore.of(context, PREFS_NAME).getBoolean(KEY_THIRD_SWITCH, false)

    companion object {
        const val PREFS_NAME = "debug_flags"
        const val KEY_FIRST_SWITCH = "first_switch"
        const val KEY_SECOND_SWITCH = "second_switch"
        const val KEY_THIRD_SWITCH = "third_switch"

        private var instance: DebugFlags? = null

        // The first caller creates the instance, and later contexts are ignored. The application
        // context is kept when there is one, so the instance does not hold on to an activity.
        fun obtain(context: Context): DebugFlags =
            instance ?: DebugFlags(context.applicationContext ?: context).also { instance = it }
    }
}
