/*
 * Shows an informational dialog with a confirming button. onCreate colors the navigation bar,
 * wires the button to ClickHandler kind 0 and registers DismissHandler kind 0 with the same
 * BooleanRef. A button press sets the flag and dismisses, so onConfirm runs after dismissListener;
 * any other dismissal leaves the flag false and skips onConfirm.
 */
package app.theme.picker

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ui.base.BaseDialog
import com.bumptech.glide.c_2
import app.audio.SettingsStore
import kotlin.jvm.internal.Ref
import app.theme.AdContextHolder
import app.util.AppUtils

class InfoDialog(
    val activity: Activity,
    val onConfirm: () -> Unit,
    val dismissListener: SettingsStore
) : BaseDialog(activity) {
    override fun getLayoutResId() = 2131492959

    override fun onCreate() {
        window?.let { w ->
            val ctx = context
            val ro = AdContextHolder
            val view2 = context
            w.navigationBarColor = ContextCompat.getColor(ctx, AppUtils.resolveColorRes(ro, view2, 2130904591, 2131034178))
        }
        val fa = Ref.BooleanRef()
        findViewById<View?>(2131296405)?.let {
            AppUtils.setClickListener(it, ClickHandler(0, fa, this))
        }
        findViewById<AppCompatTextView?>(2131297297)?.setText(2131820597)
        findViewById<AppCompatTextView?>(2131297266)?.let {
            val arr = arrayOf(activity.getString(2131820588))
            // The body text is a format string filled in with a second string resource.
            it.text = activity.getString(2131820614, *arr)
        }
        setOnDismissListener(DismissHandler(this, fa, 0))
    }

    override fun logShown() {
        val a = c_2.A()
        val b = c_2.i("", "")
        AnalyticsTracker.logEvent(a, b)
    }

    companion object {
        const val DEFAULT_ID = 0

        const val MODE_NONE = 0
    }
}
