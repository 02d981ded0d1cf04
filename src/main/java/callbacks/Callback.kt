package callbacks

import android.view.View
import app.billing.BillingManager
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/**
 * Runs when the billing client is connected, chosen by [kind]. 28 (main screen): refreshes the owned
 * purchases and shows the paywall icon only while billing is on and nothing is owned.
 */
class Callback(val target: Any?, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            28 -> {
                val activity = target as BoosterActivity
                val billing = BillingManager.lock.from(activity)
                billing.refreshPurchases()
                activity.runOnUiThread {
                    activity.bottomIcon?.visibility =
                        if (billing.enabled && !BillingManager.hasOwnedProduct(billing)) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
