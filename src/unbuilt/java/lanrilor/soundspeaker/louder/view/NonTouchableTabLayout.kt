package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import tabs.BaseTabLayout

class NonTouchableTabLayout(context: Context, attrs: AttributeSet) :
    BaseTabLayout(context, attrs) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return !isEnabled
    }
}
