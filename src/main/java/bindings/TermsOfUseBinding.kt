package bindings

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the terms-of-use screen (layout 2131492917), bound by DispatchInvoker kind 0. */
class TermsOfUseBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val backButton: AppCompatImageView,
    @JvmField val titleView: AppCompatTextView,
    @JvmField val webView: WebView
)
