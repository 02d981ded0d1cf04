package app.util4

import android.app.Activity
import app.audio.DismissListener
import app.callbacks.ClickCallback

/** Builds the notification-access info dialog (the same as [AppUtils.createAndShowDialog]). */
object DialogFactory {
    @JvmStatic
    fun createAndShowDialog(act: Activity, callback: ClickCallback?, dismissListener: DismissListener) =
        AppUtils.createAndShowDialog(act, callback, dismissListener)
}
