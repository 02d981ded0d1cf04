package app.billing3

/** The audio functions whose use time [DelayController] measures. */
enum class BillingFunctionType {
    BOOSTER,
    EQUALIZER,
    BASS_BOOST,
    VIRTUALIZER,
}
