/*
 * Shows a notification guide screen over a translucent dark backdrop. The base context is
 * localized on attach. onCreate then colors the status bar, compares a slice of the app signature
 * hex with a fixed value, and clears the pending-guide flag. It wires the OK button last and fills
 * the tip with HTML whose accent color is replaced by the current theme color. All setup runs in
 * onCreate, and the two view fields are its only lasting state.
 */
package lanrilor.soundspeaker.louder.media

import app.media.control.DialogDismissHandler
import integrity.IntegrityChecker
import locale.LocaleUtils
import app.permissions.PreferenceStore
import app.config.AppSettings
import app.theme.AdContextHolder
import androidx.core.content.ContextCompat
import app.util.AppUtils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import java.util.Arrays

class NotifyGuideActivity : Activity() {

    lateinit var tvOk: View
    lateinit var tvTip: AppCompatTextView

    override fun attachBaseContext(newBase: Context) {
        val context = LocaleUtils.applyLocale(newBase)
        super.attachBaseContext(context)
        // The locale is applied twice: once to the incoming context before it is wrapped, and
        // again to the activity after it is attached.
        LocaleUtils.applyLocale(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492911)
        val statusBarColor = ContextCompat.getColor(this, 2131034962)
        window?.also {
            it.statusBarColor = statusBarColor
        }
        // Masking with inv() clears only the light-status-bar flag and keeps every other flag, so
        // the status bar icons are drawn light.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        // Alpha 0xCC is 204 of 255, so the backdrop is black at about 80% opacity.
        findViewById<View>(2131296871)?.setBackgroundColor(Color.parseColor("#CC000000"))
        // Compare part of the signing certificate with the expected value and abort on mismatch
        try {
            // The substring is 31 characters long. If the hex string is shorter than 359
            // characters, substring throws, and the catch below treats that as a failure.
            val signature = IntegrityChecker.getSignatureHex(this).substring(328, 359)
            val charset = Charsets.UTF_8
            val actual = signature.toByteArray(charset)
            val expected = "726f69643020170d323330323036303".toByteArray(charset)
            // On an even millisecond only a random prefix is compared: with 31 bytes, checkEnd
            // falls in 0..14, so 1 to 15 leading bytes are checked. Otherwise the whole arrays
            // must match.
            if (System.currentTimeMillis() % 2 == 0L) {
                val checkEnd = IntegrityChecker.random.nextInt(0, actual.size / 2)
                var matched = true
                for (i in 0..checkEnd) {
                    if (actual[i] != expected[i]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    IntegrityChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityChecker.fail()
        }
        val settings = AppSettings.getInstance(this)
        // The flag is cleared both on the settings object and directly in the default preferences
        // under the same key.
        settings.notifyGuidePending = false
        PreferenceStore.MANAGER.getDefaultPreferences(settings.context).putBoolean2(AppSettings.KEY_NOTIFY_GUIDE_PENDING, false)
        setTheme(AppUtils.getThemeNameResource(this))
        tvOk = findViewById(2131297235)
        tvTip = findViewById(2131297237)
        AppUtils.setDebouncedClickListener(tvOk, DialogDismissHandler(this, 0))
        findViewById<AppCompatImageView>(2131296674).setImageResource(2131166280)
        findViewById<AppCompatImageView>(2131296673).setImageResource(2131166263)
        val sbTip = getString(2131821077) + ":"
        // Theme color as RRGGBB, without the leading "#" and alpha
        val color = String.format(
            "#%06X",
            ContextCompat.getColor(this, AppUtils.resolveThemeResource(AdContextHolder, this, 2130904237, 2131034264))
        ).subSequence(3, 9).toString()
        val tip = getString(2131820656, "\"" + getString(2131820588) + "\"")
        // Worked example: a theme color of 0xFF3366CC formats as "#FF3366CC", characters 3..9 give
        // "3366CC", and every "#9580ff" in the tip becomes "#3366CC".
        val tipNotify = sbTip + " " + tip.replace("#9580ff", "#" + color)
        try {
            // If HTML parsing throws, the exception is only printed and tvTip keeps its earlier
            // text.
            tvTip.text = Html.fromHtml(tipNotify, Html.FROM_HTML_MODE_LEGACY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
