package config

/** Recipient of the feedback mail. */
object ActionNames {
    @JvmField
    val feedbackTitle: String = keys.ActionNames.feedbackTitle
}
