package android.support.v4.media.session

/** The app's error log, as the views name it (p_2.E). */
object ErrorLogger {
    @JvmStatic
    fun logException(tag: String, error: Throwable) = p_2.E(tag, error)
}
