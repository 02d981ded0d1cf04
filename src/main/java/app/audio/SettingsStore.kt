package app.audio

/** The dialogs' dismiss listener under the name the dialogs use. */
typealias SettingsStore = DismissListener
