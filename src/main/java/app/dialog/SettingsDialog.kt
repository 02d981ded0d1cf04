/*
 * Shows the dialog_classic layout and colours the navigation bar from the theme. It makes both the
 * rbDefault and rbClassic views dismiss the dialog through a debounced DismissClickHandler. The
 * optional listener from the constructor is attached so that it runs on dismissal.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.core.content.ContextCompat
import ui.base.BaseDialog
import app.theme.AdContextHolder
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R

class SettingsDialog(
    activity: Activity,
    dismissListener: DialogInterface.OnDismissListener?
) : BaseDialog(activity) {

    val dismissListener: DialogInterface.OnDismissListener?

    override fun getLayoutId(): Int = R.layout.dialog_classic

    override fun onInitEmpty() {
    }

    override fun onInitViews() {
        val dialogWindow = window
        if (dialogWindow != null) {
            // Uses the theme's navigationBarColor attribute, or white_100 when it does not
            // resolve; nothing is set when the dialog has no window.
            dialogWindow.navigationBarColor = ContextCompat.getColor(
                context,
                AppUtils.resolveThemeResource(
                    AdContextHolder,
                    context,
                    R.attr.navigationBarColor,
                    R.color.white_100
                )
            )
        }

        findViewById<View>(R.id.rbDefault)?.let {
            AppUtils.setDebouncedClickListener(it, DismissClickHandler(this))
        }
        findViewById<View>(R.id.rbClassic)?.let {
            AppUtils.setDebouncedClickListener(
                it,
                DismissClickHandler(
                    this@SettingsDialog
                )
            )
        }
        // With a null listener, no dismiss listener is attached.
        dismissListener?.let { setOnDismissListener(it) }
    }

    init {
        // The property has no initializer, so this block is where it takes the constructor's
        // value.
        this.dismissListener = dismissListener
    }

    companion object {
        const val DEFAULT_ID: Int = 0
    }
}
