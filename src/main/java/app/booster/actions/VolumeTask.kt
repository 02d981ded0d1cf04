/*
 * Runs one of three steps against a BoosterController, chosen by mode; the mode 0 step can post a
 * mode 2 task to the controller's handler. Mode 0 finishes a pending stop and always clears both
 * stop flags. Mode 1 decides whether audio is idle and, if so, resets forcedVolume, toggles
 * AudioHelper from the queried state, and then clears queryInProgress. Any other mode starts FFT
 * capture from a Visualizer on audio session 0, the global output mix.
 */
package app.booster.actions

import android.media.AudioManager
import android.media.audiofx.Visualizer
import app.audio.AudioHelper
import app.permissions.PermissionUtils
import app.visualizer.VisualizerHolder
import com.bumptech.glide.c_2

// Volume task
class VolumeTask(@JvmField val host: BoosterController, @JvmField val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            // 0 — release the visualizer and schedule a restart when permitted
            0 -> {
                // The visualizer is released only when a stop was requested and not aborted. Both
                // flags are reset afterwards in either case, so the next stop request starts
                // clean.
                if (host.stopPending && !host.stopAborted) {
                    c_2.i("", "")
                    c_2.i("", "")
                    host.visualizerHolder?.release()
                    host.visualizerHolder = null
                    if (!host.isPlayerRunning()) {
                        val basePermissions = PermissionUtils.BASE_PERMISSIONS
                        // A restart in mode 2 is posted only when no player runs and the base
                        // permissions are held.
                        if (PermissionUtils.hasBasePermissions(host.context)) {
                            host.handler.post(VolumeTask(host, 2))
                        }
                    }
                }
                host.stopPending = false
                host.stopAborted = false
            }
            // 1 — check the playback state via AudioManager
            1 -> {
                val context = host.context
                // Audio counts as idle when nothing is playing, the music stream is at volume 0,
                // or the lookup throws. For example, one active player with music volume 5 gives
                // false. The AudioManager is fetched once and cached on host.
                val idle = try {
                    if (host.audioManager == null)
                        host.audioManager = context.getSystemService(c_2.i("", ""))
                            as AudioManager
                    val manager = host.audioManager
                    !(manager != null && manager.activePlaybackConfigurations.isNotEmpty()
                            && manager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0)
                } catch (e: Exception) {
                    c_2.i("", "")
                    e.message
                    c_2.i("", "")
                    true
                }
                c_2.i("", "")
                c_2.i("", "")
                if (idle) {
                    host.forcedVolume = false
                    c_2.i("", "")
                    c_2.i("", "")
                    // The state is queried with forcedVolume already reset to false.
                    val state = AudioHelper.sharedHelper.getOrCreate()
                        .queryState(context, host.forcedVolume)
                    AudioHelper.handleToggle(context, state.isActive)
                }
                host.queryInProgress = false
            }
            // 2 — start the visualizer capture
            else -> {
                // Capture is skipped while a player runs. Otherwise a new holder replaces
                // host.visualizerHolder before any Visualizer exists.
                if (!host.isPlayerRunning()) {
                    val dataListener = FftCaptureListener(host)
                    val holder = VisualizerHolder(dataListener)
                    host.visualizerHolder = holder
                    val v = holder.visualizer as Visualizer?
                    if (v == null || v.getEnabled() == false) {
                        try {
                            val vz = Visualizer(0)

                            holder.visualizer = vz

                            // Capture size and listener can be changed only while the Visualizer
                            // is disabled, so it is disabled first and enabled last.
                            vz.setEnabled(false)
                            vz.setCaptureSize(Visualizer.getCaptureSizeRange()[1])
                            // The rate is half the maximum, and the two flags turn waveform
                            // capture off and FFT capture on.
                            vz.setDataCaptureListener(
                                dataListener,
                                Visualizer.getMaxCaptureRate() / 2,
                                false, true)
                            vz.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED)
                            vz.setEnabled(true)
                        } catch (e: Exception) {
                            // On failure the holder is released, but host.visualizerHolder still
                            // refers to it.
                            e.printStackTrace()
                            holder.release()
                        }
                    }
                }
            }
        }
    }
}
