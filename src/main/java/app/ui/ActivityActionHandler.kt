package app.ui

import android.app.Activity
import app.audio.DialogManager

/**
 * Answer of the dialog queue ([DialogManager.enqueue]) for an activity, by [kind].
 * 1: the equalizer page's default-curve switch reached the remote use count. Which dialog the
 * app showed in this slot is not in the recovered code, so the granted slot is handed back.
 */
class ActivityActionHandler(val activity: Activity, val kind: Int) : (Boolean) -> Any? {
    override fun invoke(granted: Boolean): Any? {
        when (kind) {
            1 -> if (granted) DialogManager.dismiss()
        }
        return Unit
    }
}
