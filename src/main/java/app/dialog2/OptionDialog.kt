package app.dialog2

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.media.control.DialogDismissHandler
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import ui.base.BaseDialog

/**
 * The main screen's battery-optimisation notice: OK runs [config] (asks for the exemption), Cancel closes it
 * (DialogDismissHandler kind 10). [flag]: whether back / outside touches may close it.
 */
class OptionDialog(
    activity: Activity,
    val flag: Boolean,
    val config: Any?,
) : BaseDialog(activity) {

    override fun getLayoutResId(): Int = 2131492980

    override fun setupViews() {
        setCancelable(flag)
        findViewById<AppCompatTextView>(2131297266)?.setText(R.string.battery_notice)
        findViewById<View>(2131296406)?.let { AppUtils.setDebouncedClickListener(it, DialogDismissHandler(this, 10)) }
        findViewById<View>(2131296414)?.setOnClickListener {
            dismiss()
            @Suppress("UNCHECKED_CAST")
            (config as? () -> Any?)?.invoke()
        }
    }
}
