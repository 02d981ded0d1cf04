package app.rating

import android.os.Handler
import android.os.Looper
import app.anim.RateDialog
import app.anim.StartAnimationTask

/** After the ripple ([kind] 25): the star hint plays again while the rating dialog waits for a choice. */
class RatingCallback(val dialog: RateDialog, val kind: Int) : Runnable {
    override fun run() {
        if (dialog.isShowing && !dialog.isInit) {
            Handler(Looper.getMainLooper()).postDelayed(StartAnimationTask(dialog, 1), 1000L)
        }
    }
}
