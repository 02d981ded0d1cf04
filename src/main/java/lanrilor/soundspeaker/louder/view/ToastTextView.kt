/*
 * Shows a short tip: setTipText sets the text, makes the view visible and schedules hideTask on
 * the main thread 1200 ms later. Each call cancels any pending run before posting again, so at
 * most one is queued and the delay restarts. Calls at 0 and 800 ms lead to a single run at 2000
 * ms.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.ErrorLogger
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.PlaybackConfigHandler
import app.dispatch.DispatchRunnable

class ToastTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    private val hideHandler = Handler(Looper.getMainLooper())
    /**
     * Built with this view; the same instance is posted every time, so removeCallbacks can find
     * it.
     */
    private val hideTask = DispatchRunnable(this, 15)

    fun setTipText(text: CharSequence) {
        setText(text)
        try {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        } catch (ex: Exception) {
            // If visibility cannot be changed, the error is logged and nothing is scheduled.
            ErrorLogger.logException(PlaybackConfigHandler.resolveString("", ""), ex)
            return
        }

        val h = hideHandler
        val r = hideTask
        try {
            h.removeCallbacks(r)
            h.postDelayed(r, 1200)
        } catch (ex: Exception) {
            ErrorLogger.logException(PlaybackConfigHandler.resolveString("", ""), ex)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
