package app.audio2

/** Whether another full-screen flow is on top of the main screen; the EQ guide waits while it is. */
class SessionState {
    @JvmField
    var active: Boolean = false

    companion object {
        private val state = SessionState()

        @JvmStatic
        fun getInstance(): SessionState = state
    }
}
