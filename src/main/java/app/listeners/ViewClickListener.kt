package app.listeners

import android.view.View
import app.guide2.GuideBubbleView

/** Click on a guide view; kind 8: a tap on the theme-icon guide bubble closes it. */
class ViewClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 8) {
            (target as GuideBubbleView).dismiss()
        }
    }
}
