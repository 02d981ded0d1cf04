/*
 * Shows a dialog that displays a float value and offers the same two button ids HtmlDialog uses
 * for cancel and ok. Cancel is handled by DialogDismissHandler. Ok is handled by ClickHandler,
 * which shares a BooleanRef with the DismissHandler installed for the dialog. When the dialog is
 * shown, an analytics event records the Android release and the device brand and model.
 */
package app.dialog2

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.AnalyticsTracker
import app.audio.SettingsStore
import app.click.ClickCallback
import ui.base.BaseDialog
import app.media.control.DialogDismissHandler
import app.theme.AdContextHolder
import app.theme.picker.ClickHandler
import app.theme.picker.DismissHandler
import app.util.AppUtils
import com.bumptech.glide.c_2
import androidx.core.content.ContextCompat as ResourcesCompat
import java.util.Locale
import kotlin.jvm.internal.Ref

class ValueDialog(
    val activity: Activity,
    val value: Float,
    val callback: ClickCallback?,
    val settings: SettingsStore,
) : BaseDialog(activity) {

    /** The dialog's listeners as its dismiss handler (DismissHandler kind 5) names them. */
    val dismissListener: SettingsStore
        get() = settings
    /**
     * Invokes the optional callback with no arguments. With no callback, it returns Unit.
     */
    val onConfirm: () -> Any
        get() = { callback?.invoke() ?: Unit }

    override fun getLayoutResId(): Int = 2131492979

    override fun logDialogShown() {
        val androidVersion = Build.VERSION.RELEASE
        val deviceBrand = Build.BRAND
        val deviceModel = Build.MODEL
        val deviceName = StringBuilder(deviceBrand)
        // The brand and model are joined with a separator string into one device label, with the
        // brand first and then the model.
        val deviceInfo = deviceName.append(c_2.i("", "")).append(deviceModel).toString()
        val title = c_2.i("", "")
        val message = c_2.i("", "") + androidVersion + c_2.i("", "") + deviceInfo
        AnalyticsTracker.logEvent(title, message)
    }

    override fun setupViews() {
        window?.let { window ->
            val contextCompat = context
            val ctx = contextCompat
            window.navigationBarColor = ResourcesCompat.getColor(contextCompat, AppUtils.resolveThemeResource(AdContextHolder, ctx, 2130904591, 2131034178))
        }

        findViewById<AppCompatTextView>(2131297235)?.let {
            // Exactly 200 shows a fixed string resource instead of a number. Any other value is
            // truncated toward zero by toInt, so 57.9 is formatted as 57.
            if (value == 200f) {
                it.text = activity.getString(2131820885)
            } else {
                val intValue = value.toInt()
                it.text = String.format(Locale.ENGLISH, c_2.i("", ""), intValue)
            }
        }

        findViewById<View>(2131296406)?.let {
            AppUtils.setDebouncedClickListener(it, DialogDismissHandler(this, 13))
        }

        // Only the ok button's ClickHandler receives this flag; the cancel handler does not. The
        // DismissHandler gets the same instance, which starts false.
        val hasClicked = Ref.BooleanRef()
        findViewById<View>(2131296414)?.let {
            val clickListener = ClickHandler(14, hasClicked, this)
            AppUtils.setDebouncedClickListener(it, clickListener)
        }

        setOnDismissListener(DismissHandler(this, hasClicked, 5))
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, applied once the views are set
        // up.
        window?.setLayout(-1, -2)
    }

    companion object {
        const val defaultCode = 0
    }
}
