/*
 * Lets the owner switch swiping off. While canScroll is false, both touch hooks return false, so
 * the pager neither takes nor handles drags, and touches reach the children untouched.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** The main screen's pager: swiping can be switched off (while an equalizer slider is dragged). */
class FixedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var canScroll = true

    fun setCanScroll(enabled: Boolean) {
        canScroll = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canScroll) return false
        // An IllegalArgumentException from the base pager's touch handling is swallowed, and the
        // event is reported as not handled.
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!canScroll) return false
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
