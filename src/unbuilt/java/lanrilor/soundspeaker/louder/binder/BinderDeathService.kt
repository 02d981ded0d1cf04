package lanrilor.soundspeaker.louder.binder

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.audio.MediaBinder

class BinderDeathService : Service() {

    val binder = MediaBinder(this)

    override fun onBind(intent: Intent): IBinder = binder
}
