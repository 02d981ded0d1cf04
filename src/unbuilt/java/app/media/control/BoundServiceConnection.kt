package app.media.control

import android.content.ComponentName
import android.content.ServiceConnection
import android.media.AudioManager
import android.media.RemoteController
import android.os.IBinder
import android.os.Messenger
import app.booster.actions.AdSession
import app.config.AppSettings
import binding.AsyncWriter
import binding.ConnectionRunnable
import binding.ServiceConnectedTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import messaging.MessengerClient
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.booster.BoosterService
import lanrilor.soundspeaker.louder.media.MediaControllerFragment
import lanrilor.soundspeaker.louder.media.service.MediaControllerService
import lanrilor.soundspeaker.louder.util.LocalBinder

/**
 * A `ServiceConnection` whose connect/disconnect callbacks depend on [kind].
 *
 * @property owner the object that owns the connection.
 * @property kind 0 = MediaControllerService for a [MediaControllerFragment], 1 = [AsyncWriter],
 * 2 = [MessengerClient], any other value = [BoosterService] for a [BoosterActivity].
 */
internal class BoundServiceConnection(
    private val owner: Any,
    private val kind: Int,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        when (kind) {
            0 -> {
                val fragment = owner as MediaControllerFragment
                val mediaService = (service as LocalBinder<*>).serviceRef.get() as MediaControllerService
                fragment.mediaService = mediaService
                mediaService.callback = fragment.callback
                var connected = false
                try {
                    connected = mediaService.tryConnectSession()
                } catch (e: Exception) {
                }
                mediaService.remoteController = RemoteController(mediaService, mediaService)
                mediaService.remoteController!!.setArtworkConfiguration(400, 400)
                val audioManager = mediaService.getSystemService(com.bumptech.glide.c_2.i("", "")) as AudioManager?
                if (audioManager != null) {
                    try {
                        connected = connected or audioManager.registerRemoteController(mediaService.remoteController)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (!connected) mediaService.remoteController = null
                }
            }
            1 -> {
                val writer = owner as AsyncWriter
                writer.LOG.log(
                    "ServiceConnectionImpl.onServiceConnected(%s)",
                    name,
                )
                writer.getServiceLauncher().post(ServiceConnectedTask(this, service))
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
            else -> {
                val boosterService = (service as LocalBinder<*>).serviceRef.get() as BoosterService?
                val activity = owner as BoosterActivity
                activity.boosterService = boosterService
                activity.boosterService?.startBoost()
                activity.boosterService?.savedMasterState()
                if (!activity.hasSavedState) {
                    val level = AppSettings.defaultEncoder.forContext(activity).getPrimaryScale()
                    activity.getBoosterFragment()?.setThumbProgress(level)
                } else {
                    activity.hasSavedState = false
                    AdSession.getInstance().applyScale(
                        AppSettings.defaultEncoder.forContext(activity).getPrimaryScale(),
                    )
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        when (kind) {
            0 -> {
                val fragment = owner as MediaControllerFragment
                fragment.mediaService = null
                fragment.callback = null
            }
            1 -> {
                val writer = owner as AsyncWriter
                writer.LOG.log(
                    "ServiceConnectionImpl.onServiceDisconnected(%s)",
                    name,
                )
                writer.getServiceLauncher().post(ConnectionRunnable(this, 1))
            }
            2 -> {
                val client = owner as MessengerClient
                client.messenger = null
            }
            else -> {}
        }
    }
}
