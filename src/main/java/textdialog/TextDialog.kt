package textdialog

import android.app.Activity
import dialogs.DebugDialog

/** Debug preview of a text dialog showing [text]. */
class TextDialog(activity: Activity, val text: String, val mode: Int) : DebugDialog(activity, "TextDialog") {
    fun setUp() {
        prepare()
        setMessage(text)
    }

    companion object { @JvmField val initMarker = 0 }
}
