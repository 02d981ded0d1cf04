/*
 * Hands a bound service to the screen that bound it, and what it does depends on kind. For kind 0
 * it gives a MediaControllerFragment its MediaControllerService and attaches a RemoteController to
 * that service. For any other kind it gives a BoosterActivity its BoosterService, starts the boost
 * and restores the saved level. The service is read from the LocalBinder's serviceRef and stored
 * on the owner. On disconnect, only kind 0 clears the owner's references. Owner is cast without a
 * check, so kind must match the owner's type.
 */
package app.media.control

import android.content.ComponentName
import android.content.ServiceConnection
import android.media.AudioManager
import android.media.RemoteController
import android.os.IBinder
import app.booster.actions.AdSession
import app.config.AppSettings
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.booster.BoosterService
import lanrilor.soundspeaker.louder.media.MediaControllerFragment
import lanrilor.soundspeaker.louder.media.service.MediaControllerService
import lanrilor.soundspeaker.louder.util.LocalBinder

/**
 * A `ServiceConnection` whose connect/disconnect callbacks depend on [kind].
 *
 * @property owner the object that owns the connection.
 * @property kind 0 = MediaControllerService for a [MediaControllerFragment],
 * any other value = [BoosterService] for a [BoosterActivity].
 */
class BoundServiceConnection(
    private val owner: Any,
    private val kind: Int,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        when (kind) {
            0 -> {
                val fragment = owner as MediaControllerFragment
                val mediaService = (service as LocalBinder<*>).serviceRef.get() as MediaControllerService
                fragment.mediaService = mediaService
                mediaService.fragmentBridge = fragment.receiverCallback
                var connected = false
                try {
                    // If the session attempt throws, the error is swallowed and connected stays
                    // false, so the remote controller below is still set up.
                    connected = mediaService.tryConnectSession()
                } catch (e: Exception) {
                }
                mediaService.remoteController = RemoteController(mediaService, mediaService)
                // Artwork is requested at 400 by 400 pixels.
                mediaService.remoteController!!.setArtworkConfiguration(400, 400)
                val audioManager = mediaService.getSystemService(com.bumptech.glide.c_2.i("", "")) as AudioManager?
                if (audioManager != null) {
                    try {
                        // OR keeps success from either path: a session result of false and a
                        // registration result of true gives true.
                        connected = connected or audioManager.registerRemoteController(mediaService.remoteController)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The controller is dropped only when neither path connected. If the
                    // AudioManager is null, the controller is kept even though it never
                    // registered.
                    if (!connected) mediaService.remoteController = null
                }
            }
            else -> {
                // The nullable cast lets a missing service leave boosterService null, and the safe
                // calls below then do nothing.
                val boosterService = (service as LocalBinder<*>).serviceRef.get() as BoosterService?
                val activity = owner as BoosterActivity
                activity.boosterService = boosterService
                activity.boosterService?.startBoost()
                activity.boosterService?.savedMasterState()
                // With no saved state, the stored primaryScale moves the slider thumb. With a
                // saved state, the flag is reset and the same scale goes straight to AdSession, so
                // the restore happens only once.
                if (!activity.hasSavedState) {
                    val level = AppSettings.calendarHelper.getCalendarCache(activity).primaryScale
                    activity.getBoosterFragment()?.setThumbProgress(level)
                } else {
                    activity.hasSavedState = false
                    AdSession.getInstance().applyScale(
                        AppSettings.calendarHelper.getCalendarCache(activity).primaryScale,
                    )
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        when (kind) {
            0 -> {
                val fragment = owner as MediaControllerFragment
                // Only kind 0 clears anything. A BoosterActivity keeps its boosterService
                // reference after a disconnect.
                fragment.mediaService = null
                fragment.receiverCallback = null
            }
            else -> {}
        }
    }
}
