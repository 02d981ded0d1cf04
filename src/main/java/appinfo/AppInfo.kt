package appinfo

import android.content.Context

/** The installed app's version, read once for the settings screen's version row. */
class AppInfo {
    var versionName: String = ""
        private set

    fun load(context: Context) {
        if (versionName.isNotEmpty()) return
        versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        @JvmField
        val instance = AppInfo()
    }
}
