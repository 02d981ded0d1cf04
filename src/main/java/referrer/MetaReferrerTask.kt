package referrer

import android.content.Context
import android.net.Uri

/**
 * Reads the Meta (Facebook) install referrer from the Facebook app's provider, when that app is installed,
 * and stores it for the plugin ("fl_meta_referrer").
 */
class MetaReferrerTask(@JvmField val context: Context) : () -> Unit {
    override fun invoke() {
        try {
            val uri = Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/" + ReferrerPrefs.metaInstallId)
            context.contentResolver.query(uri, arrayOf("install_referrer"), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val value = cursor.getString(0) ?: return
                    ReferrerPrefs.metaReferrer = value
                    ReferrerPrefs.prefs(context).edit().putString("fl_meta_referrer", value).apply()
                    ReferrerInfo.setReferrers(ReferrerPrefs.referrer, value)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
