package app.booster.actions

/** A boost level just applied ([rate] 0..100) and whether to show it as a message. */
data class RateInfo(val rate: Float, val showMessage: Boolean?)
