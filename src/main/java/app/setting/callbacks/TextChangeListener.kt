/*
 * Watches the feedback text: for kind 0, after each edit the submit button is shown only while the
 * activity's isSubmittable() holds. Other kinds and the before and on-change hooks do nothing.
 */
package app.setting.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import lanrilor.soundspeaker.louder.setting.FeedbackActivity

class TextChangeListener(val target: KeyEvent.Callback, val kind: Int) : TextWatcher {

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            else -> {
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            else -> {
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                // A null editable skips the check, leaving the button's visibility as it was.
                if (editable != null) {
                    val feedbackActivity = target as FeedbackActivity
                    val submitButton = feedbackActivity.submitButton
                    submitButton.visibility = if (feedbackActivity.isSubmittable()) View.VISIBLE else View.GONE
                }
            }
            else -> {
            }
        }
    }
}
