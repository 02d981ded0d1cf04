/*
 * Copies the non-null snapshot into a new unfrozen MutablePreferences, runs edit on that copy, and
 * returns it, leaving the source map unchanged.
 */
package app.datastore.prefs

import java.util.Collections
import java.util.LinkedHashMap

internal suspend fun copyPreferences(
   prefs: MutablePreferences?, edit: (suspend (MutablePreferences) -> Unit)
): MutablePreferences {


    val unmodifiableMap = Collections.unmodifiableMap(prefs!!.map)
    val mutablePreferences = MutablePreferences(LinkedHashMap(unmodifiableMap), false)


    edit(mutablePreferences)

    return mutablePreferences

}
