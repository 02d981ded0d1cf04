package boost

import app.audio.VolumeController
import app.config.AppSettings
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/**
 * Runs a notification/widget command that reached the main screen, once its pages are up.
 * Kind 0 applies the command (boost level) through VolumeController; kind 1 shows the stored level
 * on the booster page.
 */
class DelayedActionRunnable(val activity: BoosterActivity, val action: String, val kind: Int) : Runnable {

    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        when (kind) {
            0 -> VolumeController.handleAction(activity, action)
            else -> {
                val level = AppSettings.defaultEncoder.forContext(activity).primaryScale
                activity.getBoosterFragment()?.setThumbProgress(level)
            }
        }
    }
}
