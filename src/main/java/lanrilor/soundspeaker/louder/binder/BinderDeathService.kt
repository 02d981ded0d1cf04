/*
 * Bound service that returns one LocalBinder, built around this service, to every client.
 */
package lanrilor.soundspeaker.louder.binder

import android.app.Service
import android.content.Intent
import android.os.IBinder
import lanrilor.soundspeaker.louder.util.LocalBinder

class BinderDeathService : Service() {

    val binder = LocalBinder(this)

    override fun onBind(intent: Intent): IBinder = binder
}
