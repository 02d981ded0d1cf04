/*
 * Turns any StorageCorruption into a PreferenceValues built with true, looking up the current
 * process name along the way. One shared instance is exposed through the companion.
 */
package app.core

import android.app.Application
import android.os.Build
import android.os.Process
import com.google.android.gms.common.util.ProcessUtils
import prefs.PreferenceValues
import storage.StorageCorruption

class ProcessNameHandler : (StorageCorruption) -> PreferenceValues {
    override fun invoke(ex: StorageCorruption): PreferenceValues {
        // The current process name is looked up, but the result is not kept.
        val sdkInt = Build.VERSION.SDK_INT
        // API 33 and up asks Process directly. Below 28, or when Application.getProcessName
        // returns null, ProcessUtils is used.
        if (sdkInt >= 33) {
            Process.myProcessName()
        } else if (sdkInt < 28 || Application.getProcessName() == null) {
            ProcessUtils.a()
        }
        return PreferenceValues(true)
    }

    companion object {
        @JvmField
        val instance = ProcessNameHandler()
    }
}
