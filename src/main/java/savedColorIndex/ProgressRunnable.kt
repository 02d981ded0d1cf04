package savedColorIndex

import app.booster.actions.BoosterFragment
import app.config.AppSettings

/** Posted by the booster page's volume slider (kind 8): stores the volume percent, refreshes chips and level. */
class ProgressRunnable(val target: Any, val value: Int, val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as BoosterFragment
        val context = fragment.context ?: return
        AppSettings.calendarHelper.getCalendarCache(context).secondaryScale = value.toFloat()
        fragment.themeAdapter?.let {
            it.scale = value.toFloat()
            it.notifyDataSetChanged()
        }
        fragment.updateLevelText()
    }
}
