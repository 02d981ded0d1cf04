/*
 * Turns dialog content into a plain platform AlertDialog with a title, a message and up to two
 * buttons picked by the buttons code. The dialog is created but not shown, so the caller must show
 * it.
 */
package builder

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import content.DialogContent
import core.StyleHolder
import style.DialogStyle

/** Builds the styled message dialogs of the debug panel; [buttons] 0..3 picks which buttons show. */
object DialogBuilder {
    @JvmStatic
    fun build(
        activity: Activity,
        style: DialogStyle,
        content: DialogContent,
        icon: Int,
        listener: Any?,
        buttons: Int,
        holder: StyleHolder
    ): Dialog {
        val builder = AlertDialog.Builder(activity).setTitle(content.title).setMessage(content.message)
        // Codes 1 and 3 add the positive button, labelled with content.positive or the platform OK
        // text. A listener that is not a DialogInterface.OnClickListener becomes null, so that
        // button only closes the dialog.
        if (buttons == 1 || buttons == 3) builder.setPositiveButton(content.positive ?: activity.getString(android.R.string.ok), listener as? DialogInterface.OnClickListener)
        // Codes 2 and 3 add a cancel button that has no listener. Code 0 or any other value leaves
        // out both buttons.
        if (buttons == 2 || buttons == 3) builder.setNegativeButton(content.negative ?: activity.getString(android.R.string.cancel), null)
        return builder.create()
    }
}
