package handlers

import android.util.Log

/** Result of a debug-panel dialog: logs what was answered. */
class ResultHandler(val kind: Int) : functions.Callback {
    override fun invoke(result: Any?): Any {
        Log.d("DebugPanel", "dialog result ($kind): $result")
        return Unit
    }
}
