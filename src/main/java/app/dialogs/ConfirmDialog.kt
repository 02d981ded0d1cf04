/*
 * Builds a plain Dialog in code, with no layout resource: a vertical column holding the message
 * above a row of Cancel and OK buttons. Both buttons pass this object to DismissClickListener,
 * with kinds 0 and 1. All of this happens in init.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.mellabex.ui.DismissClickListener
import lanrilor.soundspeaker.louder.R

/**
 * Asks before the border settings are reset: Cancel only closes, OK closes and runs [onConfirm].
 * Shown as soon as it is made.
 */
class ConfirmDialog(val activity: Activity, val onConfirm: Any) {

    /**
     * Stays null when the activity was finishing or destroyed at construction, since nothing is
     * built or shown then.
     */
    var dialog: Dialog? = null

    init {
        // Construction does nothing on a finishing or destroyed activity, because a dialog cannot
        // be shown on one.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val d = Dialog(activity)
            // 16 dp in pixels: at density 2.0, 16 * 2.0 gives 32 px of padding on each side; toInt
            // drops any fraction.
            val pad = (16 * activity.resources.displayMetrics.density).toInt()
            val root = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(pad, pad, pad, pad)
            }
            root.addView(TextView(activity).apply { setText(R.string.border_reset_message) })
            val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(Button(activity).apply {
                id = R.id.btnCancel
                setText(android.R.string.cancel)
                setOnClickListener(DismissClickListener(this@ConfirmDialog, 0))
            })
            row.addView(Button(activity).apply {
                id = R.id.btnApply
                setText(android.R.string.ok)
                setOnClickListener(DismissClickListener(this@ConfirmDialog, 1))
            })
            root.addView(row)
            d.setContentView(root)
            // Stored before show, so the click listeners, which are handed this object, can reach
            // the dialog.
            dialog = d
            d.show()
        }
    }
}
