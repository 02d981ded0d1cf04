package app.viewmodel

/** The view-model provider of the app (AndroidX ViewModelProvider). */
typealias ModelStoreProvider = androidx.lifecycle.ViewModelProvider
