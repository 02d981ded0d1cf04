/*
 * Passes the action of each received broadcast to `VolumeController.handleAction`, and ignores
 * broadcasts without a context or an action.
 */
package lanrilor.soundspeaker.louder.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.audio.VolumeController

class WakeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent?.action != null) {
            val action = intent.action!!
            VolumeController.handleAction(context, action)
        }
    }
}
