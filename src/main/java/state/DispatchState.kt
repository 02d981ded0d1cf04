package state

/** Main-screen dispatch state shared across its instances. */
object DispatchState {
    /** Last time the main screen's pending checks ran (reset on a fresh start). */
    @JvmField
    var lastCheckTime: Long = 0L

    /** The main screen resumes after a restore: skip the resume-ad/rating flow once. */
    @JvmField
    var pendingResume: Boolean = false
}
