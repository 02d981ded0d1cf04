/*
 * Shows a terms page in a WebView inside a themed activity. The lazily created binding supplies
 * both the content view and the back button. initViews builds a URL from a prefix plus query
 * parameters that carry the package name, then configures the WebView and loads that URL. The
 * WebView is kept in a field so that onPause, onResume and onDestroy can pass lifecycle events to
 * it, and onDestroy tears it down before calling super.
 */
package lanrilor.soundspeaker.louder.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import ui.base.BaseActivity
import bindings.TermsOfUseBinding
import app.setting.callbacks.DispatchInvoker
import callbacks.TermsWebChromeClient
import callbacks.TermsWebViewClient
import com.bumptech.glide.c_2
import app.media.control.DialogDismissHandler
import locale.LocaleUtils
import prefs.LanguageUtils
import strings.StringBuilders
import theming.ThemeUtils
import ui.UiUtils
import java.net.URLEncoder
import java.util.HashMap

class TermsOfUseActivity : BaseActivity() {

    /**
     * The binding is built on the first read of value, and every later read returns the same
     * instance, so getContentView and initViews work on one binding.
     */
    val bindingLazy = UiUtils.newLazyInitializer(DispatchInvoker(this, 0))

    var webView: WebView? = null
    var progressBar: ProgressBar? = null

    override fun getContentView(): View = (bindingLazy.value as TermsOfUseBinding).root

    /**
     * Returns -1, while getContentView supplies the root view from the binding.
     */
    override fun getLayoutId(): Int = -1

    override fun getContainerId(): Int = 2131296445

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated during creation use it.
        setTheme(ThemeUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Every call is null-safe, so a destroy before initViews has assigned the WebView does
        // nothing; any exception during teardown is printed and super.onDestroy still runs.
        try {
            webView?.removeAllViews()
            webView?.setTag(null)
            webView?.clearCache(true)
            webView?.clearHistory()
            webView?.destroy()
            // Clearing the field makes later onPause or onResume calls skip the destroyed WebView.
            webView = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun initData() {
    }

    override fun initViews() {
        ThemeUtils.setDebouncedClickListener(
            (bindingLazy.value as TermsOfUseBinding).backButton, DialogDismissHandler(
                this, 2))
        val titleView = (bindingLazy.value as TermsOfUseBinding).titleView
        // Some languages keep the title on a single line
        val ordinal = LocaleUtils.localeToLanguage(
            LocaleUtils.languageToLocale(
                LanguageUtils.getLanguage(
                    this))).ordinal
        titleView.isSingleLine = ordinal == 6 || ordinal == 14
        val hashMap: MutableMap<String, String> = HashMap<String, String>()
        hashMap.put(
            c_2.i("", ""),
            getPackageName())
        val stringBuilder: StringBuilder =
            StringBuilders.newBuilder(c_2.i("", ""))
        stringBuilder.append(c_2.i("", ""))
        // The map holds a single entry, so the loop appends exactly one key-value pair after the
        // prefix.
        for (entry: MutableMap.MutableEntry<String, String> in hashMap.entries) {
            // The value passes through URLEncoder twice, so a percent sign produced by the first
            // pass becomes %25 in the second.
            val encodedValue: String =
                URLEncoder.encode(URLEncoder.encode(entry.value, c_2.i("", "")), c_2.i("", ""))
            stringBuilder.append(c_2.i("", ""))
                .append(entry.key)
                .append(c_2.i("", ""))
                .append(encodedValue)
        }
        val url: String = stringBuilder.toString()
        progressBar = findViewById(2131296900)
        webView = findViewById(2131297363)
        webView?.setBackgroundColor(Color.TRANSPARENT)
        webView?.background?.setAlpha(0)
        // JavaScript is enabled before loadUrl so the page's scripts run on the first load.
        webView?.settings?.setJavaScriptEnabled(true)
        // Both clients are attached before loadUrl and receive this activity, so they get
        // callbacks from the first page load onward.
        webView?.setWebViewClient(TermsWebViewClient(this, 0))
        webView?.setWebChromeClient(TermsWebChromeClient(this, 0))
        webView?.loadUrl(url)
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
