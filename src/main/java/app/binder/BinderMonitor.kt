package app.binder

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import lanrilor.soundspeaker.louder.binder.BinderDeathService

/**
 * Binding of [BinderDeathService] (made by the main screen's ActivityTask mode 2): the binder is watched
 * with [recipient], which binds again when it dies.
 */
object BinderMonitor {
    @JvmField
    var recipient: IBinder.DeathRecipient? = null

    @JvmField
    var application: Application? = null

    @JvmField
    var bound: Boolean = false

    /** The binder of the connected service. */
    @JvmField
    var binder: IBinder? = null

    /** Same flag as [bound], read under this name by the main screen. */
    var isBound: Boolean
        get() = bound
        set(value) {
            bound = value
        }

    @JvmField
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            binder = service
            val r = recipient ?: return
            try {
                service.linkToDeath(r, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            binder = null
        }
    }

    /** Binds the service again after its binder died, while the binding is wanted. */
    @JvmStatic
    fun rebind() {
        val app = application ?: return
        if (!bound) return
        try {
            app.bindService(Intent(app, BinderDeathService::class.java), connection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
