package popup

/** The premium intro dialog under the name its click and dismiss handlers use. */
typealias PromptDialog = app.dialog2.InfoDialog
