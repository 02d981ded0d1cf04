package rating

/** The rating prompt's state (the same class as [app.state.DialogState]). */
typealias DialogState = app.state.DialogState
