package app.adstatus

/** Whether a full-screen ad of the theme unlock is on screen. */
object AdStatus {
    @Volatile
    @JvmField
    var showing = false

    @JvmStatic
    fun setShowing(value: Boolean) {
        showing = value
    }
}
