package level

/** The vibration-strength dialog (the same class as [app.dialog.PlaybackSpeedDialog]). */
typealias LevelDialog = app.dialog.PlaybackSpeedDialog
