package app.booster.actions

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.media.audiofx.Visualizer
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import androidx.lifecycle.ViewModelProvider
import app.visualizer.VisualizerHolder
import lanrilor.soundspeaker.louder.EZBoosterApplication
import java.util.Timer

/**
 * The service's music detection: a Visualizer on the output mix ([VolumeTask] 2 starts it,
 * [FftCaptureListener] counts loud/quiet frames, [VolumeTask] 1 re-checks playback after quiet,
 * [VolumeTask] 0 stops it), feeding the spectrum bars through [levelModel].
 */
class BoosterController(@JvmField val application: Application) {
    @JvmField val context: Context = application.applicationContext
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val volumeTask = VolumeTask(this, 1)

    @JvmField var visualizerHolder: VisualizerHolder? = null
    @JvmField var audioManager: AudioManager? = null
    @JvmField var wakeLock: PowerManager.WakeLock? = null
    @JvmField var sessionTimer: Timer? = null
    @JvmField var callback: Any? = null

    /** Frames seen since the capture started ([awaitingData] -> [dataReceived]). */
    @JvmField var awaitingData = false
    @JvmField var dataReceived = false
    @JvmField var loudCount = 0
    @JvmField var quietCount = 0
    /** Music is playing (3 loud frames in a row); cleared after 3 quiet frames and the re-check. */
    @JvmField var active = false
    /** The re-check ([volumeTask]) is posted. */
    @JvmField var scheduled = false
    /** Spectrum bars on. */
    @JvmField var wasActive = false
    @JvmField var forcedVolume = false
    @JvmField var queryInProgress = false
    /** The main screen is in front. */
    @JvmField var foreground = true
    /** A stop ([VolumeTask] 0) is posted / was cancelled. */
    @JvmField var stopPending = false
    @JvmField var stopAborted = false

    /** The level/spectrum state shared with the booster page. */
    val levelModel: Lazy<LevelViewModel> = lazy {
        ViewModelProvider(
            application as EZBoosterApplication,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(LevelViewModel::class.java)
    }

    /** The Visualizer capture runs. */
    fun isPlayerRunning(): Boolean {
        val v = visualizerHolder?.visualizer as Visualizer? ?: return false
        return try {
            v.enabled
        } catch (e: Exception) {
            false
        }
    }

    fun isActive(): Boolean = isPlayerRunning()
}
