package guidedialogs

import android.app.Activity
import actions.DismissAction
import callbacks.DialogCallback
import dialogs.DebugDialog

/** Debug previews of the guide dialogs. */
class GuideDialog(activity: Activity, callback: DialogCallback, dismiss: DismissAction) :
    DebugDialog(activity, "GuideDialog", { if (it) callback() }, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}

/**
 * TipDialog differs from GuideDialog only in its title.
 */
class TipDialog(activity: Activity, callback: DialogCallback, dismiss: DismissAction) :
    DebugDialog(activity, "TipDialog", { if (it) callback() }, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}
