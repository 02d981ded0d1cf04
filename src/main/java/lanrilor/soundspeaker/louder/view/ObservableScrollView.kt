/*
 * Extends NestedScrollView to show a shadow view only while scrolled away from the top, and lets
 * callers turn touch scrolling off. Scroll offsets drive the shadow through onScrollChanged once
 * setShadowView has supplied one.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

class ObservableScrollView(context: Context, attrs: AttributeSet?) :
    NestedScrollView(context, attrs) {

    private var shadowView: View? = null

    /**
     * Holds the shadow state last applied, so visibility is written only when crossing the top. It
     * starts false, so a shadow that starts visible stays until the view returns to 0.
     */
    private var shadowVisible = false
    private var scrollEnabled = true

    fun setCanScroll(enable: Boolean) {
        this.scrollEnabled = enable
    }

    val onTop: Boolean
        get() = this.scrollY == 0

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        shadowView?.let {
            if (y > 0 && !shadowVisible) {
                shadowVisible = true
                it.visibility = VISIBLE
            } else if (y == 0 && shadowVisible) {
                shadowVisible = false
                it.visibility = GONE
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When scrolling is disabled, the touch is consumed here without scrolling.
        return if (scrollEnabled) super.onTouchEvent(ev) else true
    }

    fun setShadowView(shadowView: View) {
        this.shadowView = shadowView
    }
}
