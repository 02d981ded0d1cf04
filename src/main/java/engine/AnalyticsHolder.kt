package engine

import android.app.Activity

/** The language screen while it is open (set in its first init, cleared when it is destroyed). */
object AnalyticsHolder {
    @JvmField
    var engineActivity: Activity? = null
}
