/*
 * Handles a click on a FAQ step row by logging an event whose name ends with the step number. It
 * then hides views.group and shows views.panel. The argument must be a LinearLayout or the cast
 * throws.
 */
package app.setting.callbacks

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import app.analytics.AnalyticsTracker
import com.bumptech.glide.c_2
import container.ComponentContainer

internal class FaqVisibilityAction(
    private val step: Int,
    private val views: ComponentContainer
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as LinearLayout
        AnalyticsTracker.logEvent(c_2.u(), c_2.i("", "") + step)
        (views.group as Group).visibility = View.GONE
        (views.panel as LinearLayout).visibility = View.VISIBLE
    }
}
