/*
 * Shows the current volume level with decrease and increase buttons, each handled by a
 * VolumeLevelClickHandler that the arguments 0 and 1 tell apart.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.audio.ClickDispatcher
import ui.base.BaseDialog
import app.feedback.FeedbackListener
import app.theme.AdContextHolder
import app.util.AppUtils
import app.util.setDebouncedClickListener
import lanrilor.soundspeaker.louder.booster.equalizer.R

/**
 * Dialog chọn mức âm thanh.
 *
 * @param volume       Mức hiện tại khi mở dialog.
 */
class VolumeLevelDialog(
    activity   : Activity,
    val volume        : Int,
    val callback: ClickDispatcher,
    val applyListener  : FeedbackListener
) : BaseDialog(activity) {

    override fun getLayoutId() = R.layout.dialog_vol_level

    /**
     * Nothing is prepared here; all work happens in setupViews.
     */
    override fun onPrepare() {}

    override fun setupViews() {
        window?.navigationBarColor =
            ContextCompat.getColor(context, AppUtils.resolveThemeResource(AdContextHolder, context, R.attr.backgroundDialogColor, R.color.dialogBackgroundColor))

        // A volume of 1 shows default_vol_dialog; any other value, such as 3, is formatted into
        // vol_value_dialog as the text "3".
        findViewById<AppCompatTextView>(R.id.tvNotePremium)?.text = if (volume == 1) {
            context.getString(R.string.default_vol_dialog)
        } else {
            context.getString(R.string.vol_value_dialog, volume.toString())
        }

        findViewById<View>(R.id.btnVolDecrease)?.setDebouncedClickListener(VolumeLevelClickHandler(this, 0))

        findViewById<View>(R.id.btnVolIncrease)?.setDebouncedClickListener(VolumeLevelClickHandler(this, 1))

        // Neither the back key nor a tap outside closes this dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
