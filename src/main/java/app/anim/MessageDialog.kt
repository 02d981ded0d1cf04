/*
 * Shows a one-button message dialog whose text view gets the given message inserted into a
 * formatted string resource. The class fills in the layout and view hooks of BaseDialog, and
 * `mode` picks the integer that is handed, along with this dialog, to the OK button's click
 * listener.
 */
package app.anim

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.feedback.FeedbackClickListener
import ui.base.BaseDialog

class MessageDialog(val activity: Activity, val message: String, val mode: Int) : BaseDialog(activity) {

    companion object {
        const val MODE_DEFAULT = 0
        const val MODE_ALT = 1
    }

    override fun getLayoutId(): Int = when (mode) {
        MODE_DEFAULT -> 2131492977
        else -> 2131492977
    }

    override fun onPrepare() {}
    private fun onRelease() {}

    override fun setListeners() {
        when (mode) {
            MODE_ALT -> {}
            else -> {}
        }
    }

    override fun initViews() {
        // In both branches the message is the single format argument of the same string resource;
        // the only difference is the tag passed to the listener, 6 for MODE_DEFAULT and 11 for any
        // other mode. A view that findViewById does not find comes back null, and the safe calls
        // then skip it.
        when (mode) {
            MODE_DEFAULT -> {
                val dialogOk: View? = findViewById(2131296414)
                dialogOk?.setOnClickListener(FeedbackClickListener(this, 6))
                val tvMessage: TextView? = findViewById(2131297266)
                tvMessage?.text = activity.getString(2131821079, message)
            }
            else -> {
                val dialogOk: View? = findViewById(2131296414)
                dialogOk?.setOnClickListener(FeedbackClickListener(this, 11))
                val tvMessage: TextView? = findViewById(2131297266)
                tvMessage?.text = activity.getString(2131821079, message)
            }
        }
    }
}
