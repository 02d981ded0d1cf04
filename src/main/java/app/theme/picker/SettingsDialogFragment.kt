package app.theme.picker

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.internal.Ref
import lanrilor.soundspeaker.louder.R
import ui.base.BaseDialog

/**
 * The media-access prompt (built by `CompatUtils.showDialog`): its OK button closes it and then runs
 * [onConfirm] (opens the access settings); [dismissListener] hears it close either way
 * (ClickHandler kind 11, DismissHandler kind 3).
 */
class SettingsDialogFragment(
    activity: Activity,
    val onConfirm: () -> Any?,
    val dismissListener: DialogInterface.OnDismissListener
) : BaseDialog(activity) {
    override fun getLayoutResId() = R.layout.info_dialog_005f

    override fun onCreate() {
        val confirmed = Ref.BooleanRef()
        val onOk = ClickHandler(11, confirmed, this)
        findViewById<View?>(R.id.id_0095)?.setOnClickListener { onOk(it) }
        findViewById<AppCompatTextView?>(R.id.id_0411)?.setText(R.string.media_access_title)
        findViewById<AppCompatTextView?>(R.id.title_view_03f2)?.setText(R.string.media_access_message)
        setOnDismissListener(DismissHandler(this, confirmed, 3))
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
