/*
 * Foreground service that owns the booster's notification, audio-device monitoring and boost
 * controller, and tears them and several app-wide singletons down when destroyed. Clients that
 * bind all get the same MediaBinder. onCreate builds the notification provider before the first
 * foreground call, then an AudioEffectManager whose device callback and monitoring job it starts.
 * Start commands, level restores and notification actions all go through
 * startForegroundNotification, which reposts the same notification id. startBoost creates the
 * BoosterController lazily and stopBoost queues a delayed stop on its handler; onDestroy clears
 * that controller's callback, handler, timer and wake lock before dropping it.
 */
package lanrilor.soundspeaker.louder.booster

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.p_2
import androidx.lifecycle.L
import androidx.lifecycle.W_2
import app.audio.AudioHelper
import app.audio.VolumeController
import app.config.AppSettings
import app.audio.MediaBinder
import app.audio2.AudioEffectManager
import app.audio2.ForegroundTracker
import app.billing3.DelayController
import app.billing3.WeeklyPromptManager
import app.booster.actions.AdSession
import app.booster.actions.BoosterController
import app.booster.actions.ThemeNotificationProvider
import app.booster.actions.VolumeTask
import app.permissions.PermissionUtils
import app.theme.ThemeProvider
import app.util.AppUtils
import com.bumptech.glide.c_2
import coroutines.CoroutineLauncher

/** Bridges the service, notification, equalizer, and lifecycle with the app. */
class BoosterService : Service(), ThemeProvider {
    /**
     * Returned from every onBind call, so all bound clients share this one binder instance.
     */
    val binder = MediaBinder(this)
    /**
     * Set in onCreate and nulled first in onDestroy; while it is null, startForegroundNotification
     * does nothing.
     */
    var audioController: ThemeNotificationProvider? = null
    var equalizerController: AudioEffectManager? = null
    /**
     * Stays null until startBoost first creates it, and is released field by field in onDestroy.
     */
    var boostPlayer: BoosterController? = null

    /** The music detector kept while the main screen is left (the main screen's name for [boostPlayer]). */
    val keeper: BoosterController?
        get() = boostPlayer
    /**
     * Each ThemeProvider member here delegates straight to AppUtils, passing this service where a
     * provider is expected.
     */
    override fun getThemeName(context: Context): String = AppUtils.getCurrentThemeName(context)
    override fun getThemeStyle(context: Context): Int = AppUtils.getThemeNameResource(context)
    override fun getThemeColor(context: Context, index: Int): Int =
        AppUtils.resolveThemeResourceId(this, context, index)

    override fun getThemeCost1(): String = AppUtils.getDefaultThemeKey()
    override fun getThemeCost2(): String = AppUtils.getCostTheme1Key()
    override fun getThemeCost3(): String = AppUtils.getCostTheme2Key()
    override fun getThemeDefault(): String = AppUtils.getCostTheme3Key()
    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()
    override fun getThemeColorAttr(
        context: Context,
        index: Int,
        fallbackColor: Int
    ): Int = AppUtils.resolveThemeResource(this, context, index, fallbackColor)


    /** Promotes the service to the foreground with the booster notification. */
    fun startForegroundNotification() {
        val thisService = this

        try {
            // Reading the field once keeps the null check and the notification build on the same
            // object.
            val guard = audioController

            if (guard != null) {

                val x = guard.buildNotification()

                // The inner catch only prints, so a rejected foreground start never reaches the
                // outer handler; the outer catch covers failures while building the notification.
                try {

                    // Android requires a non-zero notification id for foreground services.
                    thisService.startForeground(
                        10,
                        x.build()
                    )

                } catch (cause: Exception) {

                    cause.printStackTrace()
                }
            }

        } catch (error: Exception) {
            p_2.E(c_2.i("", ""), error)
        }
    }

    /** Shows the current level again in the notification (after a level, theme or permission change). */
    fun onNotificationAction() {
        startForegroundNotification()
    }

    /** Brings the boost effect back to the stored level once the main screen is bound. */
    fun savedMasterState() {
        // The stored primary scale is applied first, so the reposted notification follows the
        // level change.
        AdSession.getInstance().applyScale(AppSettings.getInstance(this).primaryScale)
        startForegroundNotification()
    }

    /** Starts the foreground notification and audio device monitoring. */
    override fun onCreate() {
        super.onCreate()
        // Must exist before the next call, otherwise the first foreground request would be skipped
        // by the null check.
        audioController = ThemeNotificationProvider(this)
        startForegroundNotification()
        equalizerController = AudioEffectManager(application).also {
            c_2.i("", "")
            val audioManager = it.audioManager
            if (audioManager != null) {
                // Audio device callbacks are delivered on the main thread through this handler.
                val handler = Handler(Looper.getMainLooper())
                audioManager.registerAudioDeviceCallback(it.deviceCallback, handler)
            }
            // The job is kept on the manager so onDestroy can cancel it.
            it.monitorJob = CoroutineLauncher.launch(W_2.e(L.i), null, ForegroundTracker(it, null), 3)
            // Started once per service creation; onDestroy later closes the session's handle.
            AdSession.getInstance().start()
        }
    }

    /** Starts foreground handling for every service invocation. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY
    }

    /** Exposes the in-process binder used by app components. */
    override fun onBind(intent: Intent): IBinder = binder

    /** Stops active audio work and clears every service-owned resource. */
    override fun onDestroy() {
        super.onDestroy()
        audioController = null

        // Stop scheduled callbacks and timers before releasing the backing objects.
        this.boostPlayer?.let { player ->
            player.callback = null
            player.handler.removeCallbacksAndMessages(null)
            player.sessionTimer?.cancel()
            player.sessionTimer = null
            player.visualizerHolder?.release()
            // Releasing a wake lock that is not held throws, hence the isHeld check.
            player.wakeLock?.takeIf { it.isHeld }?.release()
        }
        boostPlayer = null

        // Cancel background jobs and listeners even if the player was already absent.
        this.equalizerController?.let { controller ->
            controller.monitorJob?.cancel(null)
            controller.monitorJob = null
            controller.delayJob?.cancel(null)
            controller.delayJob = null

            // Unregister failures are swallowed so the rest of teardown still runs.
            try {
                controller.audioManager?.unregisterAudioDeviceCallback(
                    controller.deviceCallback
                )
            } catch (ignored: Exception) {
            }
        }
        this.equalizerController = null

        val logger = AdSession.getInstance()
        // The closing flag skips a nested close while one is already under way, and is cleared
        // again afterwards.
        if (!logger.closing) {
            logger.closing = true
            logger.handle?.close()
            logger.handle = null
            logger.closing = false
        }

        val helper = VolumeController.getAudioHelper()
        c_2.i("", "")
        c_2.i("", "")
        helper.audioManager = null
        helper.forcedActive = null
        helper.forcedVolume = null

        val promptManager = WeeklyPromptManager.instance
        if (promptManager != null) {
            c_2.i("", "")
            c_2.i("", "")
            // The released flag makes cleanup run at most once; it is set only after cleanup
            // returns, so if cleanup throws, the flag stays false, the scope is not cancelled and
            // the exception is dropped.
            if (promptManager.released) {
                c_2.i("", "")
                c_2.i("", "")
            } else {
                try {
                    promptManager.cleanup()
                    promptManager.released = true
                    CoroutineLauncher.cancel(promptManager.scope.value)
                } catch (exception: Exception) {
                    exception.message
                    c_2.i("", "")
                    c_2.i("", "")
                }
            }
        }
        // The singleton reference is dropped whether or not cleanup succeeded.
        WeeklyPromptManager.instance = null

        // Follows the same once-only cleanup pattern as the prompt manager above.
        val delayController = DelayController.instance
        if (delayController != null) {
            c_2.i("", "")
            c_2.i("", "")
            if (delayController.released) {
                c_2.i("", "")
                c_2.i("", "")
            } else {
                try {
                    delayController.cleanup()
                    delayController.released = true
                    CoroutineLauncher.cancel(delayController.scope.value)
                } catch (exception: Exception) {
                    c_2.i("", "")
                    exception.message
                    c_2.i("", "")
                }
            }
        }
        DelayController.instance = null
    }

    /** Starts the active volume boost session. */
    fun startBoost() {

        if (this.boostPlayer == null) {

            this.boostPlayer = BoosterController(application)
        }

        val player = this.boostPlayer
        // A session that is already active is left alone, and without granted permissions the
        // request is silently dropped.
        if (player != null && !player.isActive()) {
            val permissions = PermissionUtils.permissions
            if (PermissionUtils.isGranted(player.context)) {
                // The start work runs through the player's handler, the same queue that onDestroy
                // empties.
                player.handler.post(VolumeTask(player, 2))
            }
        }
    }

    /** Stops the active volume boost session.*/
    fun stopBoost() {
        val player = this.boostPlayer
        if (player != null) {
            c_2.i("", "")
            player.isActive()
            c_2.i("", "")
            // stopPending keeps repeated calls from queuing more than one stop task; the stop runs
            // 200 ms later and stopAborted is cleared for the new request.
            if (!player.stopPending && player.isActive()) {
                player.stopPending = true
                player.stopAborted = false
                player.handler.postDelayed(VolumeTask(player, 0), 200L)
            }
            // The wake lock is released at once, even when no stop was queued or one is still
            // pending.
            val wakeLock = player.wakeLock
            if (wakeLock != null && wakeLock.isHeld) {
                player.wakeLock?.release()
                player.wakeLock = null
                c_2.i("", "")
                c_2.i("", "")
            }
        }
    }

}
