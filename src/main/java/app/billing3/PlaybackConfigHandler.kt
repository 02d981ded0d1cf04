package app.billing3

import android.os.CountDownTimer

/** The countdown of [DelayController]: each tick reports the elapsed ticks; the end marks the controller finished. */
class PlaybackConfigHandler(
    private val total: Long,
    private val interval: Long,
    private val controller: DelayController,
) : CountDownTimer(total, interval) {
    override fun onTick(millisUntilFinished: Long) {
        controller.updateDelay(total - millisUntilFinished, interval, total)
    }

    override fun onFinish() {
        controller.finished = true
        controller.updateDelay(total, interval, total)
    }
}
