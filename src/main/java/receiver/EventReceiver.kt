package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import lanrilor.soundspeaker.louder.media.MediaControllerFragment

/** Local broadcast carrying a player's track info (title, artist, art): shown on the media page. */
class EventReceiver(val fragment: MediaControllerFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        fragment.receiverCallback?.restoreState(extras)
    }
}
