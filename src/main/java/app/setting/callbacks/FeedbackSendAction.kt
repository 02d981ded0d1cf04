/*
 * Handles the feedback send button (kind 0) and the outcome of a send (any other kind). When the
 * form is not submittable, kind 0 schedules FeedbackRunnable kind 2. Otherwise it gathers the
 * trimmed text, attachments, log file and mapped extra items, sends them through FeedbackMailer,
 * then logs analytics for each item. Other kinds expect a Boolean and, on true, prepare a
 * SettingsDialog and show it through DialogManager.
 */
package app.setting.callbacks

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.AnalyticsTracker
import app.audio.DialogManager
import app.audio.FeedbackMailer
import app.dialog.SettingsDialog
import app.logging.LogFiles
import com.bumptech.glide.c_2
import config.ActionNames
import ui.base.BaseDialog
import lanrilor.soundspeaker.louder.setting.FeedbackActivity

internal class FeedbackSendAction(
    private val activity: FeedbackActivity,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as AppCompatTextView
                if (!activity.isSubmittable()) {
                    // Posting through the main looper runs FeedbackRunnable on the UI thread 100
                    // ms later. Kind 2 only acts when the input is blank.
                    Handler(Looper.getMainLooper()).postDelayed(FeedbackRunnable(activity, 2), 100L)
                } else {
                    val feedbackContent = activity.contentInput
                    val cleanContent = feedbackContent.text.toString().trim()
                    val uris = activity.attachments
                    val logFile = LogFiles.getLogFile(activity)
                    val title = ActionNames.feedbackTitle
                    val type = c_2.i("", "")
                    // Indexes 0 to 4 each map to their own string and any other index shares the
                    // else string. The result keeps the order and size of extraItems.
                    val emails = activity.extraItems.map { index ->
                        when (index) {
                            0 -> c_2.i("", "")
                            1 -> c_2.i("", "")
                            2 -> c_2.i("", "")
                            3 -> c_2.i("", "")
                            4 -> c_2.i("", "")
                            else -> c_2.i("", "")
                        }
                    }
                    // Sending comes before all analytics, so no event below is logged if
                    // sendFeedback throws.
                    FeedbackMailer.sendFeedback(activity, cleanContent, uris, logFile, title, type, emails)
                    AnalyticsTracker.logEvent(c_2.v(), c_2.i("", ""))
                    // This second pass over extraItems logs one event per item. Items 0 to 3 also
                    // get a device event.
                    activity.extraItems.forEach { index ->
                        val emailType = when (index) {
                            0 -> c_2.i("", "")
                            1 -> c_2.i("", "")
                            2 -> c_2.i("", "")
                            3 -> c_2.i("", "")
                            4 -> c_2.i("", "")
                            else -> c_2.i("", "")
                        }
                        AnalyticsTracker.logEvent(c_2.v(), emailType)
                        val platform = when (index) {
                            0 -> c_2.i("", "")
                            1 -> c_2.i("", "")
                            2 -> c_2.i("", "")
                            3 -> c_2.i("", "")
                            else -> ""
                        }
                        // Index 4 and higher map to an empty platform, so they get no device
                        // event.
                        if (platform.isNotEmpty()) {
                            val androidVersion = Build.VERSION.RELEASE
                            val brand = Build.BRAND
                            val model = Build.MODEL
                            val params = platform + c_2.i("", "") + androidVersion + c_2.i("", "") + brand + c_2.i("", "") + model
                            AnalyticsTracker.logEvent(c_2.i("", ""), params)
                        }
                    }
                }
            }
            else -> {
                // Here p1 must be a non-null Boolean, or the cast throws.
                val success = p1 as Boolean
                if (success) {
                    val dialog: BaseDialog = SettingsDialog(activity, FeedbackDialogCallback(activity, 0))
                    dialog.prepare()
                    DialogManager.showDialog(activity, dialog)
                }
            }
        }
    }
}
