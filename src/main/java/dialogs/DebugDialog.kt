package dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/**
 * A dialog preview of the debug panel: shows which app dialog it stands for; OK and Cancel are
 * reported to [onResult] (true / false), closing goes to the given dismiss listener.
 */
open class DebugDialog(
    val activity: Activity,
    private val title: String,
    private val onResult: ((Boolean) -> Any?)? = null,
    dismissListener: DialogInterface.OnDismissListener? = null
) : AlertDialog(activity) {

    init {
        dismissListener?.let { setOnDismissListener(it) }
    }

    fun prepare() {
        setTitle(title)
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok)) { _, _ -> onResult?.invoke(true) }
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel)) { _, _ -> onResult?.invoke(false) }
    }
}
