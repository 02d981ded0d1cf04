package app.analytics

/** Where a paywall was opened from; its lower-case name goes with the paywall as the entry source. */
enum class LogEvent {
    LAUNCH,
    BOOSTER,
    FAQ,
    THEME,
}
