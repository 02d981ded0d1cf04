/*
 * Runs one of three small jobs on the feedback screen, chosen by kind: 0 clears pickerLaunched, 1
 * passes the last attachment index to attachmentList.e0, and any other kind reacts to a blank
 * content input.
 */
package app.setting.callbacks

import com.bumptech.glide.c_2
import app.runtime.dispatch.DispatchRunnable
import lanrilor.soundspeaker.louder.setting.FeedbackActivity

internal class FeedbackRunnable(
    private val activity: FeedbackActivity,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.pickerLaunched = false
            // When the uris list is empty, the argument is 0 - 1 = -1.
            1 -> activity.attachmentList.e0(activity.attachmentAdapter.uris.size - 1)
            else -> {
                val feedbackContent = activity.contentInput
                // If the text still has content after trimming whitespace, the run ends with
                // nothing posted.
                if (feedbackContent.text.toString().trim().isNotEmpty()) {
                    return
                }
                try {
                    feedbackContent.post(DispatchRunnable(12, feedbackContent, activity))
                } catch (ignored: java.lang.Exception) {
                    ignored.printStackTrace()
                }
            }
        }
    }
}
