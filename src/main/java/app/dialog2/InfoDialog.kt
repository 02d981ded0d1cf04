/*
 * Shows the dialog_introduce layout and logs an event when prepared. In setupViews it wires
 * btnApply to a ClickHandler, btnCancel to a DialogDismissHandler and the dismiss event to a
 * DismissHandler. One BooleanRef is passed to both the apply handler and the dismiss handler, so
 * the two share a single mutable flag.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsTracker
import app.audio.SettingsStore
import ui.base.BaseDialog
import app.media.control.DialogDismissHandler
import app.theme.AdContextHolder
import app.theme.picker.ClickHandler
import app.theme.picker.DismissHandler
import app.util.AppUtils
import app.util.setDebouncedClickListener
import com.bumptech.glide.c_2
import kotlin.jvm.internal.Ref.BooleanRef as q_2
import lanrilor.soundspeaker.louder.booster.equalizer.R

class InfoDialog(
    val activity: Activity,
    val onClose: () -> Unit,
    val store: SettingsStore
) : BaseDialog(activity) {

    /** The dialog's listeners as its dismiss handler (DismissHandler kind 4) names them. */
    val dismissListener: SettingsStore
        get() = store
    val onConfirm: () -> Unit
        get() = onClose

    override fun getLayoutId() = R.layout.dialog_introduce
    override fun onPrepare() {
        AnalyticsTracker.logEvent(c_2.z(), c_2.i("", ""))
    }

    override fun setupViews() {
        window?.navigationBarColor =
            ContextCompat.getColor(context, AppUtils.resolveThemeResource(AdContextHolder, context, R.attr.backgroundDialogColor, R.color.dialogBackgroundColor))

        val ref = q_2()
        findViewById<View>(R.id.btnApply)?.setDebouncedClickListener(
            ClickHandler(
                12,
                ref,
                this
            )
        )
        findViewById<View>(R.id.btnCancel)?.setDebouncedClickListener(
            DialogDismissHandler(
                this,
                11
            )
        )
        // The note is get_it formatted with the this_subtitle_dialog string, which is read through
        // the activity rather than the dialog's context.
        findViewById<AppCompatTextView>(R.id.tvNotePremium)?.text =
            context.getString(R.string.get_it, activity.getString(R.string.this_subtitle_dialog))
        // Set here rather than in onPrepare because it needs ref, which only exists once
        // setupViews has created it.
        setOnDismissListener(DismissHandler(this, ref, 4))
    }

    companion object {
        /** Read by the main screen's dialog chain before it shows this dialog. */
        const val DEFAULT_ID = 0
    }
}
