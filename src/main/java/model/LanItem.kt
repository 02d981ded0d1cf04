package model

/** A row of the language list: one of the app's languages. */
typealias LanItem = app.language.AppLanguage
