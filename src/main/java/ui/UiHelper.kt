/*
 * Builds the picker dialog over a list of resolved apps and shows plain platform toasts.
 */
package ui

import android.app.Activity
import android.content.Context
import android.content.pm.ResolveInfo
import android.widget.Toast
import app.audio.DismissListener
import app.theme.picker.ThemePickerDialog
import app.theme.picker.listeners.PickerCallback

/** Small UI helpers: the music-app picker sheet and plain toasts. */
object UiHelper {
    /**
     * The unchecked cast succeeds for any list; an element that is not a ResolveInfo fails only
     * when the dialog reads it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun createListDialog(
        activity: Activity,
        apps: ArrayList<*>,
        listener: PickerCallback,
        dismissListener: DismissListener
    ): ThemePickerDialog = ThemePickerDialog(activity, apps as ArrayList<ResolveInfo>, listener, dismissListener)

    @JvmStatic
    fun showToast(context: Context, message: String, longDuration: Boolean, flags: Int) {
        // longDuration chooses LENGTH_LONG, otherwise LENGTH_SHORT.
        Toast.makeText(context, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
