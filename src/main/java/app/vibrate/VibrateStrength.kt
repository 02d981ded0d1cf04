package app.vibrate

/** The vibration strength under the name the settings click handler uses. */
typealias VibrateStrength = app.vibration.VibrateStrength
