package actions

import android.content.DialogInterface
import android.util.Log

/** Close of a debug-panel dialog: logs it. */
class DismissAction(val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        Log.d("DebugPanel", "dialog closed ($kind)")
    }
}
