package ui

/** The app dialog base. */
typealias BaseDialog = ui.base.BaseDialog
