package dialogs

/** The same dialog base as [sheet.ManagedDialog]. */
typealias ManagedDialog = sheet.ManagedDialog
