/*
 * Manages the app's log file. getLogDirPath makes sure the directory exists under the cache dir,
 * getLogFile trims the file before returning it, and timestamp builds the line prefix. `enabled`
 * gates every write in LogAppender.
 */
package app.logging

import android.content.Context
import com.bumptech.glide.c_2
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Calendar

object LogFiles {

    var enabled: Boolean = false

    /**
     * Fields are not zero-padded: for example, 9:05:03 gives hour 9, minute 5 and second 3.
     */
    fun timestamp(): String {
        val calendar = Calendar.getInstance()

        val year = calendar.get(Calendar.YEAR)
        // Calendar months are zero-based, hence the +1.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)

        return "${year}${c_2.i("", "")}${month}${c_2.i("", "")}${day}" +
                " ${hour}${c_2.i("", "")}$minute" +
                "${c_2.i("", "")}$second"
    }

    // Starts the log over once it grows past 5000 KB.
    @Throws(IOException::class)
    fun trimLogFile(context: Context) {
        // This uses the same path format as getLogFile, so both refer to one file.
        val logFile = File(String.format(
            c_2.i("", ""),
            getLogDirPath(context)
        ))
        if (logFile.exists()) {
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(logFile)
                // `available()` serves as the file length here, and dividing by 1024 gives KB.
                // Example: 6,000,000 bytes gives 5859, which is over 5000, so the file is deleted
                // and recreated empty.
                val byteSize = fis.available() / (1024)
                if (byteSize > 5000) {
                    logFile.delete()
                    logFile.createNewFile()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                fis?.close()
            }
        } else {
            // A missing file is created empty, which is what lets LogAppender write.
            logFile.createNewFile()
        }
    }

    fun getLogFile(context: Context): File {
        var logFile: File
        try {
            trimLogFile(context)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        logFile = File(String.format(c_2.i("", ""), getLogDirPath(context)))
        return logFile
    }

    fun getLogDirPath(context: Context): String {
        // The directory lives under the cache dir, so the system may clear the logs.
        val logDir = File(String.format(c_2.i("", ""), context.applicationContext.cacheDir.absolutePath))
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        val filePath = logDir.absolutePath
        return filePath
    }
}
