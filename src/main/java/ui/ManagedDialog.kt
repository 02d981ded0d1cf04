package ui

/** The same dialog base as [sheet.ManagedDialog]. */
typealias ManagedDialog = sheet.ManagedDialog
