package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import tabs.BaseTabLayout

class NonTouchableTabLayout(context: Context, attrs: AttributeSet) :
    BaseTabLayout(context, attrs) {

    /** The tab-selection listeners as the main screen adds them: each one added is registered on the tab layout. */
    val selectedListeners: MutableList<OnTabSelectedListener> = object : ArrayList<OnTabSelectedListener>() {
        override fun add(element: OnTabSelectedListener): Boolean {
            addOnTabSelectedListener(element)
            return super.add(element)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return !isEnabled
    }
}
