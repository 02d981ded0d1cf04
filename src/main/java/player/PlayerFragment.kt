package player

/** The equalizer page, as the main screen imports it. */
typealias PlayerFragment = app.audio2.BoosterFragment
