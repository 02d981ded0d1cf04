/*
 * Appends one timestamped line to the log file when LogFiles.enabled is on, opening the file in
 * append mode and closing it in `finally`.
 */
package app.logging

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import java.io.FileOutputStream

/**
 * Implementing a suspend function type lets this run as a coroutine block; its blocking I/O runs
 * on whatever dispatcher launches it.
 */
class LogAppender(val application: Application, val message: String ) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!LogFiles.enabled) return

        var stream: FileOutputStream? = null
        try {
            val file = LogFiles.getLogFile(this.application)

            // getLogFile creates the file through trimLogFile first, so it is missing here only if
            // that creation failed.
            if (file.exists()) {
                stream = FileOutputStream(file, true)
                val timestamp = LogFiles.timestamp()
                val line = "${timestamp} ${this.message}\n"
                stream.write(line.toByteArray(Charsets.UTF_8))
                stream.flush()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            stream?.close()
        }
    }
}
