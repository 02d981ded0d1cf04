package app.state

/**
 * One rating prompt: the screen it is shown on, whether its answer is logged directly, what runs
 * after five stars ([callback]) or when it closes ([clickCallback], [dismissListener]), and what
 * runs when it cannot be shown ([enableImage]).
 */
class DialogState(
    @JvmField var activity: Any?,
    @JvmField var trackDirect: Boolean = false,
    @JvmField var callback: Any? = null,
    @JvmField var clickCallback: Any? = null,
    @JvmField var dismissListener: Any? = null,
    @JvmField var enableImage: Any? = null
) {
    companion object {
        /** How often the rating dialog was shown, and whether it was answered, in this process. */
        @JvmField
        var shownCount = 0

        @JvmField
        var rated = false

        @JvmStatic
        fun notifyShown() {
            shownCount++
        }

        @JvmStatic
        fun onRated() {
            rated = true
        }
    }
}
