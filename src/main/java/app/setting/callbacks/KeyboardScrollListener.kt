package app.setting.callbacks

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.setting.FeedbackActivity

/**
 * Scrolls the feedback form by the covered height once the soft keyboard takes more than 15% of the root view.
 */
internal class KeyboardScrollListener(
    private val activity: FeedbackActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val focusedView = activity.focusView
        val scrollView = activity.scrollView
        if (focusedView != null && scrollView != null) {
            val rect = Rect()
            focusedView.getWindowVisibleDisplayFrame(rect)
            val rootHeight = focusedView.rootView.height
            val keyboardHeight = rootHeight - rect.bottom
            c_2.i("", "")
            c_2.i("", "")
            c_2.i("", "")
            if (keyboardHeight > rootHeight * 0.15f) {
                scrollView.smoothScrollTo(0, keyboardHeight)
            }
        }
    }
}
