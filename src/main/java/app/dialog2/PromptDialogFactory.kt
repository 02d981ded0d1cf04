package app.dialog2

import android.app.Activity
import android.content.DialogInterface
import app.audio.MediaAppHelper
import app.theme.picker.SettingsDialogFragment
import ui.base.BaseDialog

/** The two-argument prompt (DialogResultHandler kind 1): the media-access prompt, OK opens the notification-access settings. */
fun PromptDialog(activity: Activity, dismissListener: DialogInterface.OnDismissListener): BaseDialog =
    SettingsDialogFragment(activity, { MediaAppHelper.requestNotificationListenerAccess(true, activity) }, dismissListener)
