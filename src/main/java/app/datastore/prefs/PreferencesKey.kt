/*
 * Names a preference: keys with the same name are equal and hash alike, whatever their type
 * parameter T.
 */
package app.datastore.prefs

internal class PreferencesKey<T>(val name: String) {
    override fun equals(other: Any?): Boolean {
        return other is PreferencesKey<*> && name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return name
    }
}
