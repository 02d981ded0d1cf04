package app.analytics2

/** What the Dart analytics module asks of the app over the message channels. */
interface EventHandler {
    fun isEnabled(eventName: String): Boolean

    fun initService(eventName: String)

    fun buildDeviceInfo(requestKey: String): String

    fun logFirebaseEvent(json: String)
}
