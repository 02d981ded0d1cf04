package kotlin.types

/** Marker of a lazy value not computed yet (the lazy copies of this package). */
object UninitializedValue
