package androidx.lifecycle

/** The application view-model factory under the name the app's code uses. */
typealias e0_2 = ViewModelProvider.AndroidViewModelFactory
