/*
 * Pads the view's bottom by the navigation bar's inset height; other kinds leave the view alone
 * and pass the insets back unchanged.
 */
package app.analytics2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Window-insets listener; kind 12: a dialog's content keeps clear of the navigation bar. */
class ContentInsetsListener(private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (kind == 12) {
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Only the bottom padding is replaced, so repeated inset passes overwrite it rather
            // than add up; a 48 px bar gives bottom padding 48.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
        }
        return insets
    }
}
