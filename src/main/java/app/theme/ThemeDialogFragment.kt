package app.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import callback.ActivityCallback
import lanrilor.soundspeaker.louder.R

/**
 * Unlock dialog of a locked theme: shows the theme and offers "buy" (to the paywall) and
 * "watch an ad" (a rewarded ad unlocks it); the buttons run [ClickHandler] kinds 0 and 1.
 */
class ThemeDialogFragment : DialogFragment() {

    var themeIndex: Int = 0
    /** The theme screen this dialog unlocks for. */
    var onUnlock: ActivityCallback? = null
    val themeListener: ActivityCallback? get() = onUnlock

    var contentLayout: ViewGroup? = null
    var closeButton: View? = null
    var purchaseButton: View? = null
    var watchButton: View? = null
    var loadingView: View? = null

    /** The names under which the no-fill restore (ActivityTask kind 0) shows again what "watch an ad" hid. */
    val titleRow: View? get() = closeButton
    val contentView: View? get() = purchaseButton
    val buttonRow: View? get() = watchButton
    val progressView: View? get() = loadingView

    @set:JvmName("setCancelableFlag")
    var cancelable: Boolean
        get() = isCancelable
        set(value) { isCancelable = value }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_unlock_theme, container, false)
        contentLayout = root.findViewById(R.id.unlockContent)
        closeButton = root.findViewById(R.id.unlockClose)
        purchaseButton = root.findViewById(R.id.unlockPurchase)
        watchButton = root.findViewById(R.id.unlockWatch)
        loadingView = root.findViewById(R.id.unlockLoading)
        val themes = ThemeManager.getInstance().themes
        if (themeIndex in themes.indices) {
            root.findViewById<AppCompatImageView>(R.id.unlockPreview)?.setImageResource(themes[themeIndex].iconRes)
        }
        closeButton?.setOnClickListener { dismissAllowingStateLoss() }
        purchaseButton?.setOnClickListener { ClickHandler(this, 0).invoke(it) }
        watchButton?.setOnClickListener { ClickHandler(this, 1).invoke(it) }
        return root
    }

    fun showIn(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        const val TAG = "ThemeUnlockDialog"
    }
}
