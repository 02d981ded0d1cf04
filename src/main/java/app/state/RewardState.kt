package app.state

/** Whether the last rewarded ad granted its reward. */
object RewardState {
    @Volatile
    @JvmField
    var granted = false

    @JvmStatic
    fun setGranted(value: Boolean) {
        granted = value
    }
}
