/*
 * Builds a confirm dialog on the shared base dialog. setupViews sets the message, wires Cancel to
 * close only, and wires OK to close first and then run the step-down action.
 */
package app.dialogs

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ui.base.BaseDialog

/** Asks before lowering the volume by one step (-10 %); OK runs [action]. */
class ActionDialog(
    activity: Activity,
    val action: () -> Unit,
) : BaseDialog(activity) {

    override fun getLayoutResId(): Int = 2131492980

    /**
     * Overridden empty, so the base class's shown-hook does nothing for this dialog.
     */
    override fun logDialogShown() {}

    override fun setupViews() {
        findViewById<AppCompatTextView>(2131297266)?.setText(lanrilor.soundspeaker.louder.R.string.booster_step_down_confirm)
        findViewById<View>(2131296406)?.setOnClickListener { dismiss() }
        findViewById<View>(2131296414)?.setOnClickListener {
            dismiss()
            action()
        }
    }
}
