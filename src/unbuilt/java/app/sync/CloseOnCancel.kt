/*
 * Completion callback whose receiver type depends on primaryColor: 0 releases it as a
 * TransportContext, while any other value treats it as a FileStore, publishing a FileStoreError
 * for a non-null reason and removing its path from FileStore.activePaths.
 */
package app.sync

import app.io.flow.FileStore
import app.io.flow.FileStoreError

class CloseOnCancel(
    val receiver: Any?,
    val primaryColor: Int,
) : (Throwable?) -> Unit {
    override fun invoke(reason: Throwable?) {
        when (primaryColor) {
            0 -> {
                val found = receiver as TransportContext
                found.release()
            }

            else -> {
                // With a null reason no error is published, but the path is still removed below.
                if (reason != null) {
                    val inputReader = receiver as FileStore
                    inputReader.state.publish(FileStoreError(reason))
                }
                // the file is no longer in use
                synchronized(FileStore.lock) {
                    val target = receiver as FileStore
                    FileStore.activePaths.remove(target.file().absolutePath)
                }
            }
        }
    }
}
