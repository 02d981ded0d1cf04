/*
 * Debug preview that passes the label "BottomDialog", a null third argument and the dismiss
 * listener to DebugDialog.
 */
package sheet

import android.app.Activity
import android.content.DialogInterface
import dialogs.DebugDialog

/** Debug preview of a bottom-sheet dialog. */
class BottomDialog(activity: Activity, dismiss: DialogInterface.OnDismissListener?) :
    DebugDialog(activity, "BottomDialog", null, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}
