/*
 * Used for both buttons of the corrupted-install dialog, and kind picks the action. Kind 0 sends
 * the user to this package's store page to reinstall, and every other kind opens a feedback mail.
 * The mail holds the activity's error code and detail, its log file and its dialog message. Either
 * way the dialog is dismissed afterwards.
 */
package guide

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.audio.FeedbackMailer
import app.logging.LogFiles
import keys.ActionNames
import lanrilor.soundspeaker.louder.splash.EntranceCrashHandleActivity

/** Buttons of the corrupted-install dialog: [kind] 0 opens the store page to reinstall, 1 writes a feedback mail. */
class ButtonClickListener(val activity: EntranceCrashHandleActivity, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // The link uses the running package's name, so it points at this app's own
                // listing.
                val packageName = activity.packageName
                // The market scheme needs a store app that handles it; if starting it throws, the
                // catch tries the web page instead.
                try {
                    // NEW_TASK lets the store open as its own task outside this screen.
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: Exception) {
                    // Same package on the store's web page; an exception here is not caught, so
                    // the dismiss below is skipped.
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
            else -> FeedbackMailer.sendFeedback(
                activity,
                activity.errorCode + "\n" + activity.errorDetail,
                null,
                LogFiles.getLogFile(activity),
                ActionNames.feedbackTitle,
                activity.dialogMessage,
                ArrayList()
            )
        }
        // Reached after either action completes, so the dialog closes whichever button was
        // pressed.
        dialog?.dismiss()
    }
}
