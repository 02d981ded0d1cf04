package app.tasks

import android.view.View

/** Posted view step: [kind] 15 hides the view (the last hint star after its bounce). */
class ViewTask(val view: View, val kind: Int) : Runnable {
    override fun run() {
        if (view.visibility != View.INVISIBLE) view.visibility = View.INVISIBLE
    }
}
