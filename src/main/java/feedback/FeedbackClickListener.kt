package feedback

import android.view.View
import app.mellabex.ui.ColorListAdapter

/** Click listener of the border colour list; kind 15: the "add" item opens the colour picker. */
class FeedbackClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            15 -> {
                val adapter = target as ColorListAdapter
                adapter.activity.openColorPicker(adapter.callback)
            }
        }
    }
}
