/*
 * Gives dialogs a shared build and show sequence on top of ManagedDialog. A caller runs
 * initContent, or its aliases prepare and setup, which calls the before-content hooks, sets the
 * layout from getLayoutId, then runs the after-content hooks in a fixed order. show refuses to
 * open over a finishing or destroyed activity. It then reapplies window insets, expands the bottom
 * sheet for every dialog but EqualizerPresetDialog and installs an insets listener, passing each
 * failure to p_2.E instead of throwing.
 */
package ui.base

import android.app.Activity
import android.support.v4.media.session.p_2
import android.view.View
import android.widget.FrameLayout
import app.analytics2.ContentInsetsListener
import app.dialog2.EqualizerPresetDialog
import app.ui.util.AppUtils
import com.bumptech.glide.c_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import sheet.ManagedDialog
import androidx.core.view.ViewCompat as ViewInsets

// 2131886368: dialog theme
abstract class BaseDialog(
        activity: Activity
) : ManagedDialog(activity, 2131886368) {
    /**
     * Kept so show can check the activity's state before opening the window.
     */
    private val host: Activity = activity


    /**
     * An exception from closing the window is passed with TAG_DISMISS to p_2.E and swallowed, so
     * callers may dismiss without guarding.
     */
    final override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            p_2.E(TAG_DISMISS, e)
        }
    }


    /**
     * Tags passed to p_2.E with each caught error, one for each kind of failure.
     */
    companion object {
        val TAG_FOCUS = c_2.i("", "")
        val TAG_BEHAVIOR = c_2.i("", "")
        val TAG_INSETS = c_2.i("", "")
        val TAG_DISMISS = c_2.i("", "")
    }

    // The subclasses' hooks, each under the names its subclass uses: before the content view, the layout,
    // after the content view.
    open fun getLayoutId(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = 0

    open fun initBeforeContent() {}

    open fun initAfterContent() {}

    open fun onPrepare() {}

    open fun onInitEmpty() {}

    open fun onCreate() {}

    open fun setupViews() {}

    open fun onInitViews() {}

    open fun initViews() {}

    open fun setListeners() {}

    open fun recordRating() {}

    open fun logDialogShown() {}

    open fun logShown() {}

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        try {
            AppUtils.configureWindowInsets(window)
        } catch (e: Exception) {
            p_2.E(TAG_FOCUS, e)
        }

    }

    /**
     * Hooks before setContentView run before the layout is set, so only the later hooks can look
     * up its views.
     */
    fun initContent() {
        initBeforeContent()
        onPrepare()
        onInitEmpty()
        setContentView(getLayoutId())
        onCreate()
        initAfterContent()
        setupViews()
        onInitViews()
        initViews()
        setListeners()
        recordRating()
        logDialogShown()
        logShown()
    }

    fun prepare() = initContent()

    fun setup() = initContent()


    override fun show() {
        // A window can't be added for a finishing or destroyed activity, so the call returns
        // without showing.
        if (host.isFinishing || host.isDestroyed) return
        super.show()
        try {
            AppUtils.configureWindowInsets(window)
        } catch (e: Exception) {
            p_2.E(TAG_FOCUS, e)
        }

        // The sheet opens fully expanded, skips the collapsed state and can't be swiped away.
        if (this !is EqualizerPresetDialog) {
            try {
                // 2131296490: bottom sheet container
                findViewById<FrameLayout>(2131296490)?.let { bottomSheet ->
                    (BottomSheetBehavior.from(bottomSheet)).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        isHideable = false
                        skipCollapsed = true
                    }
                }
            } catch (t: Throwable) {
                p_2.E(TAG_BEHAVIOR, t)
            }
        }
        try {
            // A failure here is passed to p_2.E under TAG_INSETS, and the already shown dialog
            // stays open.
            findViewById<View>(android.R.id.content)?.let { container ->
                val listener = ContentInsetsListener(12)
                ViewInsets.setOnApplyWindowInsetsListener(container, listener)
            }

        } catch (t: Throwable) {
            p_2.E(TAG_INSETS, t)
        }
    }

}
