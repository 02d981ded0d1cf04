package app.feedback

import android.app.Dialog
import android.view.View

/** OK button of a message dialog ([kind] 6 and 11: the privacy hint after the rating prompt): closes it. */
class FeedbackClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (target as Dialog).dismiss()
    }
}
