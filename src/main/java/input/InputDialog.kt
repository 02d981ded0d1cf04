package input

import android.app.Activity
import dialogs.DebugDialog
import handlers.ResultHandler

/** Debug preview of the text-input dialog. */
class InputDialog(activity: Activity, val hint: String, result: ResultHandler) :
    DebugDialog(activity, "InputDialog $hint", { result(it) }) {
    companion object { @JvmField val initMarker = 0 }
}
