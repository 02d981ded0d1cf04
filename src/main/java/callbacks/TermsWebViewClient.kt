/*
 * Keeps navigation inside the WebView and shows the activity's progress bar from page start until
 * page finish. Both hooks do nothing while the bar is null.
 */
package callbacks

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import lanrilor.soundspeaker.louder.setting.TermsOfUseActivity

/** Keeps the terms page inside the WebView and shows the progress bar while it loads. */
class TermsWebViewClient(val activity: TermsOfUseActivity, val kind: Int) : WebViewClient() {

    /**
     * Returning false lets this WebView load every link itself instead of passing it to another
     * app.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.progressBar?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.progressBar?.visibility = View.GONE
    }
}
