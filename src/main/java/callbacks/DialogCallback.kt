package callbacks

import android.util.Log

/** Confirm action of a debug-panel dialog: logs that it ran. */
class DialogCallback(val kind: Int) : () -> Unit {
    override fun invoke() {
        Log.d("DebugPanel", "dialog confirmed ($kind)")
    }
}
