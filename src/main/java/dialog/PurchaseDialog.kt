package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.iap.IapExpActions
import lanrilor.soundspeaker.louder.R

/**
 * Retention offer shown when the A/B paywall is left: accepting (true) buys the discounted offer,
 * declining or cancelling (false) leaves the paywall; the answer goes to [callback].
 */
class PurchaseDialog(
    private val activity: Activity,
    private val price: String,
    private val callback: IapExpActions,
) {
    private var dialog: AlertDialog? = null
    private var answered = false

    fun prepare() {
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.iap_retention_title)
            .setMessage(activity.getString(R.string.iap_retention_message, price))
            .setPositiveButton(R.string.iap_retention_accept) { _, _ -> answer(true) }
            .setNegativeButton(R.string.iap_retention_decline) { _, _ -> answer(false) }
            .setOnCancelListener { answer(false) }
            .create()
    }

    private fun answer(accepted: Boolean) {
        if (answered) return
        answered = true
        callback.invoke(accepted)
    }

    fun show() {
        if (dialog == null) prepare()
        if (!activity.isFinishing && !activity.isDestroyed) dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    val isShowing: Boolean
        get() = dialog?.isShowing == true
}
