/*
 * Builds the step-up confirm on the shared base dialog. setupViews sets the message, Cancel only
 * closes, and OK closes before running the action. The caller's dismiss listener is attached last.
 */
package app.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ui.base.BaseDialog

/** Asks before raising the volume by one step (+10 %); OK runs [action]. */
class ChoiceDialog(
    activity: Activity,
    val action: () -> Unit,
    val dismissListener: DialogInterface.OnDismissListener?,
) : BaseDialog(activity) {

    override fun getLayoutResId(): Int = 2131492980

    override fun logDialogShown() {}

    override fun setupViews() {
        findViewById<AppCompatTextView>(2131297266)?.setText(lanrilor.soundspeaker.louder.R.string.booster_step_up_confirm)
        findViewById<View>(2131296406)?.setOnClickListener { dismiss() }
        findViewById<View>(2131296414)?.setOnClickListener {
            dismiss()
            action()
        }
        // This listener hears every close, by Cancel, by OK or otherwise; a null argument leaves
        // no listener set.
        setOnDismissListener(dismissListener)
    }
}
