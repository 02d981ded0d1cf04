package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.p_2

/** "Update" in the new-version dialog: remembers the offered [version] and opens the store page [url]. */
class ErrorReportListener(private val activity: Activity, private val version: Int, private val url: String?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        p_2.z(activity).edit().putInt("update_version", version).apply()
        dialog?.dismiss()
        if (!url.isNullOrEmpty()) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                p_2.E("Update", e)
            }
        }
    }
}
