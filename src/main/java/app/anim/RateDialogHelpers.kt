package app.anim

// The rating dialog builds its helpers under these names.

/** Star and OK clicks of [RateDialog]. */
typealias Checker = RatingClickListener

/** The delayed star hint of [RateDialog]. */
typealias DelayedTask = StartAnimationTask

/** Swaps the dialog's icon at the end of its fade. */
typealias IconChangeListener = IconAnimationEndListener
