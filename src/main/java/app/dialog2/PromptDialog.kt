package app.dialog2

/** The permission prompt under the name its other callers use. */
typealias PromptDialog = ConsentFragment
