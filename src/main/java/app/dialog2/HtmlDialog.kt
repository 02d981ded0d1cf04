/*
 * Shows a two-button dialog whose title text is rendered from HTML. setupViews colours the
 * navigation bar from the theme and fills in the title. It then wires both buttons to
 * DialogClickListener instances and installs a DismissHandler, and all three share one BooleanRef,
 * so a button's flag is set before the dismiss handler runs. The listener and settings given to
 * the constructor are exposed through onResult and dismissListener.
 */
package app.dialog2

import android.app.Activity
import android.support.v4.media.session.p_2
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.AnalyticsTracker
import app.audio.SettingsStore
import app.click.Callback
import ui.base.BaseDialog
import app.theme.AdContextHolder
import app.theme.picker.DismissHandler
import app.util.AppUtils
import com.bumptech.glide.c_2
import androidx.core.content.ContextCompat as ResourcesCompat
import kotlin.jvm.internal.Ref

class HtmlDialog(
    activity: Activity,
    val listener: Callback?,
    val settings: SettingsStore
) : BaseDialog(activity) {

    /** The dialog's listeners as its dismiss handler (DismissHandler kind 6) names them. */
    val dismissListener: SettingsStore
        get() = settings
    /**
     * Wraps the optional listener as a one-argument function. When listener is null, the function
     * returns Unit without calling anything.
     */
    val onResult: (Boolean) -> Any
        get() = { listener?.invoke(it) ?: Unit }

    override fun getLayoutResId(): Int = 2131492980

    override fun logDialogShown() {
        val eventName = c_2.i("", "")
        val eventParam = c_2.i("", "")
        AnalyticsTracker.logEvent(eventName, eventParam)
    }

    override fun setupViews() {
        // Set navigation bar color based on theme
        window?.let { window ->
            val contextCompat = getContext()
            val ctx = contextCompat
            // The colour resource comes from AppUtils.resolveThemeResource for the dialog's
            // context. It is applied only when the dialog has a window.
            val color = ResourcesCompat.getColor(contextCompat, AppUtils.resolveThemeResource(AdContextHolder, ctx, 2130904591, 2131034178))
            window.navigationBarColor = color
        }

        val titleView = findViewById<AppCompatTextView>(2131297266)
        titleView?.let { view ->
            val title = context.getString(2131820668)
            // If Html.fromHtml throws, the raw string is shown instead and the exception is passed
            // to p_2.E, so a bad title never stops setup.
            try {
                view.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
            } catch (e: Exception) {
                view.text = title
                p_2.E(c_2.i("", ""), e)
            }
        }

        // One flag is shared by both buttons and the dismiss handler. It starts false, so a
        // dismissal that no button caused leaves it false.
        val hasClicked = Ref.BooleanRef()

        // The cancel button passes which = 0, leaving the flag false. The ok button below passes
        // 1, setting it true.
        val cancelButton = findViewById<View>(2131296406)
        cancelButton?.let { button ->
            AppUtils.setDebouncedClickListener(button, DialogClickListener(hasClicked, this, 0))
        }

        val okButton = findViewById<View>(2131296414)
        okButton?.let { button ->
            AppUtils.setDebouncedClickListener(button, DialogClickListener(hasClicked, this, 1))
        }

        // Set dismiss listener
        setOnDismissListener(DismissHandler(this, hasClicked, 6))
    }

    companion object {
        const val defaultCode = 0
    }
}
