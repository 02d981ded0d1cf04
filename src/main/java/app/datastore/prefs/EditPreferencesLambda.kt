/*
 * Runs transform, which must return non-null, then freezes the result so any later set on it
 * throws IllegalStateException.
 */
package app.datastore.prefs

internal suspend fun editPreferences(
    preferences:MutablePreferences, transform: (suspend (MutablePreferences) -> MutablePreferences?)
): MutablePreferences {

    val transformAndUpdate = transform(preferences)!!

    transformAndUpdate.frozen.set(true)




    return transformAndUpdate
}
