/*
 * Builds guide and switch previews and calls prepare on each before returning it. The dialog comes
 * back with its title and OK/Cancel buttons set, ready to show.
 */
package dialogfactory

import android.app.Activity
import android.app.Dialog
import actions.DismissAction
import callbacks.DialogCallback
import dialogs.SwitchDialog
import guidedialogs.GuideDialog

/** Builds the guide and switch dialog previews of the debug panel. */
object DialogFactory {
    /**
     * The callback and dismiss action go to GuideDialog, which decides which answer runs the
     * callback.
     */
    @JvmStatic
    fun createGuideDialog(activity: Activity, callback: DialogCallback, dismiss: DismissAction): Dialog =
        GuideDialog(activity, callback, dismiss).also { it.prepare() }

    /**
     * SwitchDialog puts on or off in its title and runs action only when OK is pressed.
     */
    @JvmStatic
    fun createSwitchDialog(activity: Activity, on: Boolean, action: () -> Any, dismiss: DismissAction): Dialog =
        SwitchDialog(activity, on, action, dismiss).also { it.prepare() }
}
