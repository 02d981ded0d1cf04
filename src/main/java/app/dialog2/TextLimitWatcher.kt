/*
 * Keeps a text-entry form in step with its content each time the text changes. afterTextChanged
 * shows or hides the clear controls and hides the error view. It writes the character count into
 * one of two text views, chosen by layout direction, and colours it by whether the count has
 * reached 30. It then enables or disables the submit button depending on whether the trimmed text
 * is non-empty. The other two TextWatcher callbacks do nothing.
 */
package app.dialog2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.core.PresetNameDialog as ActivityRef
import app.locale.LocaleUtils
import app.text.StringUtils
import app.util.AppUtils
import com.bumptech.glide.c_2
import androidx.core.content.ContextCompat as ResourcesCompat

class TextLimitWatcher(
    val clearIcon: AppCompatImageView,
    val clearContainer: View,
    val errorView: AppCompatTextView,
    val container: View,
    val countText: AppCompatTextView,
    val host: ActivityRef,
    val lengthText: AppCompatTextView,
    val submitButton: AppCompatButton,
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // The clear icon and its container are visible only when there is at least one character.
        // Null or empty text gives GONE.
        val visibility = if (s != null && s!!.length > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        clearIcon.visibility = visibility
        clearContainer.visibility = visibility
        // The error view is hidden on every edit but keeps its layout space, because INVISIBLE,
        // unlike GONE, still takes part in layout.
        errorView.visibility = View.INVISIBLE
        val context = container.context
        // In right-to-left layouts, countText shows the count and lengthText gets the fixed
        // string. In left-to-right layouts the two views swap roles.
        if (LocaleUtils.isRtlLayout(context)) {
            countText.text = (if (s != null) s!!.length else null).toString()
            // A count of 30 or more, for example 30 characters, takes the theme-resolved colour. A
            // count of 29 or fewer takes the fixed colour resource.
            if ((if (s != null) s!!.length else null)!! >= 30) {
                countText.setTextColor(
                    ResourcesCompat.getColor(
                        host.activity as FragmentActivity,
                        AppUtils.resolveThemeResource(
                            host,
                            container.context,
                            2130903480,
                            2131034269
                        )
                    )
                )
            } else {
                countText.setTextColor(ResourcesCompat.getColor(host.activity as FragmentActivity, 2131034978))
            }
            lengthText.text = c_2.i("", "")
        } else {
            lengthText.text = (if (s != null) s!!.length else null).toString()
            if ((if (s != null) s!!.length else null)!! >= 30) {
                lengthText.setTextColor(
                    ResourcesCompat.getColor(
                        host.activity as FragmentActivity,
                        AppUtils.resolveThemeResource(
                            host,
                            container.context,
                            2130903480,
                            2131034269
                        )
                    )
                )
            } else {
                lengthText.setTextColor(ResourcesCompat.getColor(host.activity as FragmentActivity, 2131034978))
            }
            countText.text = c_2.i("", "")
        }
        // Enablement uses the length after StringUtils.trim, not the raw length shown in the
        // counter, so the counter can read above zero while the button stays disabled.
        val availableLength = StringUtils.trim(s).length
        if (availableLength > 0) {
            // Clickable and enabled are set together in each branch, so both always agree with the
            // trimmed text.
            submitButton.isClickable = true
            submitButton.isEnabled = true
            submitButton.setTextColor(
                ResourcesCompat.getColor(
                    host.activity as FragmentActivity,
                    AppUtils.resolveThemeResource(
                        host,
                        host.activity as FragmentActivity,
                        2130903437,
                        2131034978
                    )
                )
            )
            submitButton.setBackgroundResource(
                AppUtils.resolveThemeResource(
                    host,
                    host.activity as FragmentActivity,
                    2130903484,
                    2131165417
                )
            )
        } else {
            submitButton.isClickable = false
            submitButton.isEnabled = false
            submitButton.setTextColor(
                ResourcesCompat.getColor(
                    host.activity as FragmentActivity,
                    AppUtils.resolveThemeResource(
                        host,
                        host.activity as FragmentActivity,
                        2130903486,
                        2131034265
                    )
                )
            )
            // The disabled background is a fixed resource, whereas the enabled one above is
            // resolved through the theme.
            submitButton.setBackgroundResource(2131165435)
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        // not used
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // not used
    }
}
