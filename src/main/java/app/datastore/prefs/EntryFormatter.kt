/*
 * Formats one map entry as an indented "name = value" line for MutablePreferences.toString; keys
 * must be PreferencesKey instances.
 */
package app.datastore.prefs

internal class EntryFormatter : (Map.Entry<*, *>) -> String {
    override fun invoke(entry: Map.Entry<*, *>): String {

        return "  ${(entry.key as PreferencesKey<*>).name} = ${entry.value}"
    }
    companion object {
      val FORMATTER = EntryFormatter()
    }
}
