/*
 * Picks which queued dialog request may show once DialogManager.enqueue's short wait ends. The
 * request with the highest key is called with true. Keys 4 and 2 are parked in
 * DialogManager.pendingCallback, and every other request is called with false. DismissListener
 * passes a dialog's dismissal back to DialogManager.dismiss, so the parked request can run then.
 */
package app.audio

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message

class CallbackHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // 9846 is the message enqueue posts with a 200 ms delay; each enqueue removes and reposts
        // it, so this runs once per burst of requests.
        if (msg.what == 9846) {
            DialogManager.handler.removeCallbacksAndMessages(null)
            // 取出键值最大的回调，它获得展示机会
            var maxKey = -1
            var priority: ((Boolean) -> Any?)? = null
            for ((key, callback) in DialogManager.callbacks) {
                if (key > maxKey) {
                    maxKey = key
                    priority = callback
                }
            }
            // Removing the winner first keeps it out of the pass below; e.g. keys 1, 4, 7: 7 wins,
            // 4 is parked, 1 is called with false.
            DialogManager.callbacks.remove(maxKey)
            // 键为 4 或 2 的回调留待稍后处理，其余直接拒绝
            DialogManager.callbacks.forEach {
                if (it.key == 4) {
                    DialogManager.pendingCallback = it.value
                } else if (it.key == 2) {
                    DialogManager.pendingCallback = it.value
                } else {
                    it.value(false)
                }
            }
            DialogManager.callbacks.clear()
            priority?.let {
                // Set before the winner runs, so any later enqueue is answered false until dismiss
                // resets the flag.
                DialogManager.dismissed = true
                it(true)
            }
        }
    }
}

class DismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        DialogManager.dismiss()
    }
}
