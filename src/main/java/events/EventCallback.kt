package events

import app.analytics.AnalyticsTracker
import com.bumptech.glide.c_2

/** An event callback by [kind]; kind 7: the user turned down the booster level over 100 % (logged). */
class EventCallback(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 7) AnalyticsTracker.logEvent(c_2.w(), c_2.i("", ""))
        return Unit
    }
}
