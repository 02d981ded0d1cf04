package app.media.control

// The library kinds of the merged BoundServiceConnection, kept as they were: 1 = Play Core's
// ServiceConnectionImpl (AsyncWriter), 2 = a Messenger client. They need library internals that are not
// on the class path and nothing of the app creates them; this file stays out of the build.

import android.content.ComponentName
import android.os.IBinder
import android.os.Messenger
import binding.AsyncWriter
import binding.ConnectionRunnable
import binding.ServiceConnectedTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import messaging.MessengerClient

object BoundServiceConnectionLibrary {
    fun onServiceConnected(connection: BoundServiceConnection, owner: Any, kind: Int, name: ComponentName, service: IBinder) {
        when (kind) {
            1 -> {
                val writer = owner as AsyncWriter
                writer.LOG.log(
                    "ServiceConnectionImpl.onServiceConnected(%s)",
                    name,
                )
                writer.getServiceLauncher().post(ServiceConnectedTask(connection, service))
            }
            2 -> {
                val client = owner as MessengerClient
                client.messenger = Messenger(service)
                val pending = ArrayList<Any?>()
                client.queue.drainTo(pending)
                CoroutineScope(client.backgroundContext).launch {
                    client.sendQueued(pending)
                }
            }
        }
    }

    fun onServiceDisconnected(connection: BoundServiceConnection, owner: Any, kind: Int, name: ComponentName) {
        when (kind) {
            1 -> {
                val writer = owner as AsyncWriter
                writer.LOG.log(
                    "ServiceConnectionImpl.onServiceDisconnected(%s)",
                    name,
                )
                writer.getServiceLauncher().post(ConnectionRunnable(connection, 1))
            }
            2 -> {
                val client = owner as MessengerClient
                client.messenger = null
            }
        }
    }
}
