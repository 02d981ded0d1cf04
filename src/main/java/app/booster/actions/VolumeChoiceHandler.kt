/*
 * Boolean callback for a volume-stream choice. On a true result, the non-zero mode shows an
 * HtmlDialog whose answer goes to a new handler in mode 0 with the same arguments. Mode 0 then
 * stores a flag value in the calendar cache and runs onConfirm on true, or runs onCancel on false.
 */
package app.booster.actions

import android.media.AudioManager
import androidx.fragment.app.FragmentActivity
import app.audio.DialogManager
import ui.base.BaseDialog
import app.config.AppSettings
import app.dialog2.HtmlDialog
import com.bumptech.glide.c_2

class VolumeChoiceHandler(
    val fragment: FragmentActivity,
    val streamType: Int,
    val owner: BoosterFragment,
    val onConfirm: () -> Any?,
    val onCancel: () -> Any?,
    val mode: Int
) : functions.Callback {
    override fun invoke(p1: Any?): Any {
        val booleanValue = p1 as Boolean
        when (mode) {
            0 -> {
                if (booleanValue) {
                    val s = AppSettings.calendarHelper.getCalendarCache(fragment)
                    val audio = owner.audioHelper ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
                    val isMediaAvailable = audio.audioManager as AudioManager
                    // The chosen base is OR-ed with streamType before storing. For example,
                    // streamType 3 gives 3 with base 1 and 19 with base 16.
                    val hasBluetooth = if (c_2.R(isMediaAvailable)) 1 else 16
                    val flags = hasBluetooth or streamType
                    s.intM = flags
                    onConfirm()
                } else {
                    onCancel()
                }
            }
            else -> {
                if (booleanValue) {
                    val notif: BaseDialog = HtmlDialog(
                        fragment,
                        VolumeChoiceHandler(fragment, streamType, owner, onConfirm, onCancel, 0),
                        DialogManager.sentinel
                    )
                    notif.setup()
                    DialogManager.showDialog(fragment, notif)
                }
            }
        }
        // Unit is returned in every mode, including when nothing is shown.
        return Unit
    }
}
