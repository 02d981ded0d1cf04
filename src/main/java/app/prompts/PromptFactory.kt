package app.prompts

import android.app.Activity
import android.content.DialogInterface
import app.audio.MediaAppHelper
import app.executors.CompatUtils
import sheet.ManagedDialog

/** Builds the app's media-access prompt: OK opens the notification-access settings. */
object PromptFactory {
    @JvmStatic
    fun create(activity: Activity, dismissListener: DialogInterface.OnDismissListener): ManagedDialog =
        CompatUtils.showPromptDialog(activity, { MediaAppHelper.requestNotificationListenerAccess(true, activity) }, dismissListener)
}
