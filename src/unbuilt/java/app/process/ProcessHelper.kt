/*
 * Builds ProcessInfo records. One function maps a given pid, importance and name, and a Context
 * extension lists the running processes that share the app's uid. Each record comes from a
 * ConfirmDialog(28, false), whose fields are set and then passed through options().
 */
package app.process

import dialog.ConfirmDialog
import android.app.ActivityManager
import android.content.Context
import android.util.Log
import app.ui.util.ProcessInfo

internal object ProcessHelper {
    // bit 4 in [flags] means no importance was given, so it falls back to 0
    fun createProcessInfo(pid: Int, imp: Int, flags: Int, processName: String): ProcessInfo =
        ConfirmDialog(28, false).run {
            this.pid = pid
            // If the 4 bit is set, importance becomes 0. For example, flags 5 gives 0, while flags
            // 3 keeps imp.
            importance = if ((flags and 4) != 0) 0 else imp
            packageName = processName
            checked = false
            options()
        }

    fun checkLoggable(level: Int) {
        // Only levels below 4 are checked.
        if (4 > level) {
            Log.isLoggable("FirebaseCrashlytics", level)
        }
    }

    fun Context.getSameUidProcesses(): ArrayList<ProcessInfo> {
        val applicationInfo = applicationInfo
        val versionUid = applicationInfo.uid

        val runningAppProcesses = with(getSystemService(Context.ACTIVITY_SERVICE)) {
            (this as? ActivityManager)
        }?.runningAppProcesses ?: emptyList()

        with(runningAppProcesses) {
            // The processes are shuffled before filtering, so the results come back in no fixed
            // order. Only processes with the app's uid are kept.
            val runningAppProcessInfo = shuffled()
                .filterTo(ArrayList()) { item ->
                    item.uid == versionUid
                }.run {
                    ArrayList<app.ui.util.ProcessInfo>(size).also { processI ->
                        for (processInfo in (this)) {
                            processI += (ConfirmDialog(28, false).run {
                                this.pid = processInfo.pid
                                importance = processInfo.importance
                                packageName =
                                    processInfo.processName
                                        ?: throw NullPointerException("Null processName")
                                // Marks the entry whose name matches the app's own process name.
                                checked = processInfo.processName == applicationInfo.processName
                                options()
                            }
                                    )
                        }
                    }
                }
            return runningAppProcessInfo
        }
    }
}
