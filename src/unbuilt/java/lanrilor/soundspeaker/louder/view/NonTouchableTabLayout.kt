package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout

class NonTouchableTabLayout(context: Context, attrs: AttributeSet) :
    TabLayout(context, attrs) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return !isEnabled
    }
}
