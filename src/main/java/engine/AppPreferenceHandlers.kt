package engine

/** Marks a screen that handles the app's language preference (the language screen). */
interface AppPreferenceHandlers
