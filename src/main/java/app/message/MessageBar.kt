package app.message

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Haptic feedback of the dial, the volume slider and the EQ sliders.
 * [vibrate] kind 0 = one short tick (ends of a range), 1 = a repeating tick while dragging
 * (stopped by `vibrator.cancel()`).
 */
class MessageBar(context: Context, @JvmField val kind: Int) {
    @JvmField val vibrator: Any? = context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE)

    companion object {
        @JvmStatic
        fun vibrate(bar: MessageBar?, pattern: LongArray?, kind: Int, mask: Int) {
            val vibrator = bar?.vibrator as Vibrator? ?: return
            try {
                if (!vibrator.hasVibrator()) return
                if (kind == 0) {
                    vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern ?: longArrayOf(0L, 10L, 90L), 0))
                }
            } catch (e: Exception) {
                android.util.Log.e("MessageBar", "vibrate", e)
            }
        }
    }
}
