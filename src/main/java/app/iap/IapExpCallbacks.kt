/*
 * Runs the billing callbacks of IapExpActivity, with type picking one of three actions. Types 0
 * and 1 show a toast, you_purchased_pro or purchasing, increase the launch count, make the buy
 * button clickable again and leave purchasing mode, undoing what the buy action set. The last type
 * starts a purchase: if the user already owns a product it hands over to onPurchasesUpdated;
 * otherwise it launches the billing flow for the selected product with values taken from its tags.
 */
package app.iap

import app.billing.BillingManager
import app.ui.toast.ToastHelper
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity

/** Billing callbacks of [IapExpActivity]; [type] selects which callback runs. */
class IapExpCallbacks(private val activity: IapExpActivity, private val type: Int) :
    () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                val DEFAULT_STATE = IapExpActivity.DEFAULT_STATE
                val purchasedText = activity.getString(R.string.you_purchased_pro)
                ToastHelper.showToast(activity, purchasedText, false, 8)
                activity.incrementLaunchCount()
                // The buy action disables the button, so these callbacks must re-enable it or the
                // screen cannot start another purchase.
                activity.buyButton?.isClickable = true
                activity.isPurchasing = false
            }

            1 -> {
                val DEFAULT_STATE = IapExpActivity.DEFAULT_STATE
                val purchasingText = activity.getString(R.string.purchasing)
                ToastHelper.showToast(activity, purchasingText, false, 8)
                activity.incrementLaunchCount()
                activity.buyButton?.isClickable = true
                activity.isPurchasing = false
            }

            else -> {
                val manager = activity.billingManager
                // Comparing with true counts a null billing manager as not owning anything, so a
                // purchase is attempted.
                if (manager?.let { BillingManager.hasOwnedProduct(it) } == true) {
                    activity.onPurchasesUpdated(null, null)
                } else {
                    // No purchase is launched when there is no selected product.
                    val product = activity.findSelectedProduct()
                    if (product != null) {
                        val tags = product.tags
                        // Example: with tags a, b, c and isPurchasing false the value is b, and
                        // with isPurchasing true it is c; with fewer than three tags it is null.
                        val value =
                            if (tags.size >= 3) {
                                val defaultValue =
                                    if (activity.isPurchasing) {
                                        tags[2]
                                    } else {
                                        tags[1]
                                    }
                                defaultValue
                            } else {
                                null
                            }
                        // tags[0] is passed as the offer token along with the product name and the
                        // chosen value.
                        activity.billingManager?.let {
                            val offerToken = tags[0]
                            it.launchPurchaseFlow(activity, product.name, offerToken, value)
                        }
                        c_2.i("", "")
                        val firstTag = tags[0]
                        c_2.i("", "")
                        c_2.i("", "")
                        firstTag.toString()
                        c_2.i("", "")
                    }
                }
            }
        }
        return Unit
    }
}
