/*
 * Holds one optional Visualizer together with its capture listener, and tears the Visualizer down
 * once.
 */
package app.visualizer

import android.media.audiofx.Visualizer

/** Holds the music-detection Visualizer and its capture [listener]. */
class VisualizerHolder(@JvmField val listener: Visualizer.OnDataCaptureListener) {
    @JvmField var visualizer: Visualizer? = null

    fun release() {
        val v = visualizer ?: return
        // Cleared first, so a repeat call returns early even if teardown throws; errors are only
        // logged.
        visualizer = null
        try {
            v.setEnabled(false)
            v.setDataCaptureListener(null, 0, false, false)
            v.release()
        } catch (e: Exception) {
            android.util.Log.e("VisualizerHolder", "release", e)
        }
    }
}
