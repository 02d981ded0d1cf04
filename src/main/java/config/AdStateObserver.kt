package config

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import app.notify.InterstitialController
import app.util3.ProgressState
import lanrilor.soundspeaker.louder.setting.SettingsActivity

/**
 * Follows the request state of the Settings ad panel: a loaded ad (code 2) or one on screen (3) shows the
 * panel's row, a failed request (4) hides it.
 */
class AdStateObserver(
    private val controller: InterstitialController,
    private val scope: LifecycleCoroutineScope,
    private val activity: SettingsActivity,
    private val kind: Int,
) : Observer<ProgressState?> {
    override fun onChanged(value: ProgressState?) {
        if (activity.isFinishing || activity.isDestroyed) return
        when (value?.code) {
            2, 3 -> controller.onVisibilityChanged(true)
            4 -> controller.onVisibilityChanged(false)
        }
    }
}
