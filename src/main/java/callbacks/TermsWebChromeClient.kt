package callbacks

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import lanrilor.soundspeaker.louder.setting.TermsOfUseActivity

/** Moves the terms screen's progress bar with the page load and hides it when done. */
class TermsWebChromeClient(val activity: TermsOfUseActivity, val kind: Int) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.progressBar?.let {
            it.progress = newProgress
            it.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
        }
    }
}
