package animation

/** What the theme's Lottie asset is resolved against: the screen's context. */
typealias AnimationHolder = android.content.Context
