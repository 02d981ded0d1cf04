/*
 * Handles a click on one of HtmlDialog's two buttons. It records in a shared BooleanRef which
 * button was pressed, dismisses the dialog, then logs an analytics event.
 */
package app.dialog2

import android.view.View
import app.analytics.AnalyticsTracker
import app.click.Callback
import com.bumptech.glide.c_2
import kotlin.jvm.internal.Ref

class DialogClickListener(
    val dismissed: Ref.BooleanRef,
    val dialog: HtmlDialog,
    val which: Int
) : Callback {

    override fun invoke(view: Any?): Any {
        view as View
        // A which of 0 stores false and any other value stores true. The flag is written before
        // dismiss(), and HtmlDialog hands the same BooleanRef to the DismissHandler it installs.
        when (which) {
            0 -> {
                dismissed.element = false
                dialog.dismiss()
                val eventName = c_2.i("", "")
                val eventParam = c_2.i("", "")
                AnalyticsTracker.logEvent(eventName, eventParam)
                return Unit
            }
            else -> {
                dismissed.element = true
                dialog.dismiss()
                val eventName = c_2.i("", "")
                val eventParam = c_2.i("", "")
                AnalyticsTracker.logEvent(eventName, eventParam)
                return Unit
            }
        }
    }
}
