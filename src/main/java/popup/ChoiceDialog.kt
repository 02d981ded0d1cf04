package popup

/** The over-100% confirm dialog under the name its dismiss handler uses. */
typealias ChoiceDialog = app.dialog2.HtmlDialog
