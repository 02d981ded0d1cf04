/*
 * Cancellation handler for a SyncMutex, where primaryColor picks the path: 0 unlocks the mutex
 * directly, and any other value first sets its owner to null through SyncMutex.ownerUpdater.
 */
package app.sync

class CancelHandler(
    val mutex: SyncMutex,
    val waiter: LockWaiter,
    val primaryColor: Int,
) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        when (primaryColor) {
            0 -> {
                mutex.unlock(null)
            }

            else -> {
                // clear the owner before unlocking
                val decision = SyncMutex.ownerUpdater
                val message = mutex
                decision.set(message, null)
                message.unlock(null)
            }
        }
    }
}
