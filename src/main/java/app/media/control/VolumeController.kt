/*
 * On newer Android versions only, mirrors whether any media sessions are active into the shared
 * DynamicsEqualizer billing instance. A change to inactive is applied at once. A change to active
 * is posted on the main-looper handler with a 600 ms delay, and any later change cancels the
 * pending post first.
 */
package app.media.control

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.audio2.DynamicsEqualizer
import app.config.AppSettings

class VolumeController(
    context: Context,
) {
    var callback: PlaybackConfigForwarder? = null
    var active = false

    val audioManager: AudioManager? = context.getSystemService(com.bumptech.glide.c_2.i("", "")) as? AudioManager
    val handler = Handler(Looper.getMainLooper())
    val delayedHide = DispatchRunnable(0)

    // Tracks whether any sessions are active; switching on is posted after a short delay.
    fun updateActiveState(sessions: List<*>?) {
        if (!AppSettings.isNewAndroid) return
        val isActive = sessions != null && sessions.isNotEmpty()

        val equalizer = DynamicsEqualizer.lock
        // An unchanged state returns early, so repeated calls never restart the pending delay.
        if (equalizer.getBillingInstance().hasActiveSessions == isActive) return
        equalizer.getBillingInstance().hasActiveSessions = isActive

        // Cancelling first means switching on and then off within 600 ms drops the deferred
        // switch-on.
        handler.removeCallbacks(delayedHide)
        if (isActive) {
            handler.postDelayed(delayedHide, 600L)
        } else {
            equalizer.getBillingInstance().setSessionActive(false)
        }
    }

    companion object {
        val lock = Any()
    }
}
