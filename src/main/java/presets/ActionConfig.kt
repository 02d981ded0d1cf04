package presets

/** A preset entry, as the main screen casts it. */
typealias ActionConfig = settings2.ConfigEntry
