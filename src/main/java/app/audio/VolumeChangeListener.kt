package app.audio

import android.widget.PopupWindow

/**
 * Told when a guide closes. Kind 0: the highlight popup window of util4.AppUtils.showHighlight;
 * 1: the media page's player guide; 2: the theme-icon guide bubble. A closed guide (1, 2) lets the
 * dialog queue ([DialogManager]) go on.
 */
class VolumeChangeListener(@JvmField val kind: Int) : audio.VolumeChangeListener, PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (kind != 0) {
            DialogManager.dismiss()
        }
    }
}
