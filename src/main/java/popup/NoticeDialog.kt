package popup

/** The boost-value dialog under the name its click and dismiss handlers use. */
typealias NoticeDialog = app.dialog2.ValueDialog
