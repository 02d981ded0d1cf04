package app.resource

/**
 * The app's half of the merged wrapper class: a value with the [kind] of its role. Kind 3 wraps the callback that
 * runs once billing is connected (BillingManager.connect → DialogState.connect unwraps [value]).
 * The merged class's library kinds (Glide loaders, WorkManager ids, Crashlytics headers, ...) stay out of the
 * build in src/unbuilt/java/app/resource/MultiTypeWrapper.kt.
 */
class MultiTypeWrapper(@JvmField var value: Any?, @JvmField val kind: Int)
