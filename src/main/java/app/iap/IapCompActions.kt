/*
 * Handles the clicks of the IapCompActivity screen as a function object whose type picks one of
 * five actions. Types 0 and 1 are the two plan tiles: the first tap selects DISCOUNTED or STANDARD
 * and refreshes the screen, and a second tap on the plan that is already selected clicks the
 * purchase button. Type 2 is the purchase button: it logs the plan label, drops any pending toast,
 * disables itself and starts the subscription through BillingManager. Type 3 opens BoosterActivity
 * and then closes the screen, and any other type just closes it.
 */
package app.iap

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.billing.BillingManager
import app.log.LogHelper
import app.billing4.PurchasePlan
import app.ui.toast.ToastHelper
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.splash.iap.IapCompActivity

/** Click actions of [IapCompActivity]; [type] selects which action runs. */
class IapCompActions(private val context: IapCompActivity, private val type: Int) :
    (Any) -> Unit {
    /**
     * p1 is cast to the view type that action expects, so passing a different view throws
     * ClassCastException.
     */
    override fun invoke(p1: Any) {
        when (type) {
            0 -> {
                p1 as AppCompatImageView
                val DEFAULT_INDEX = IapCompActivity.DEFAULT_INDEX
                val nextIndex = PurchasePlan.DISCOUNTED
                // Tapping an unselected tile only changes the selection; tapping the selected one
                // goes straight to purchase.
                if (context.selectedPlan != nextIndex) {
                    context.selectedPlan = nextIndex
                    context.applyPlanSelection(nextIndex)
                } else {
                    context.purchaseButton?.performClick()
                }
            }

            1 -> {
                p1 as AppCompatImageView
                val DEFAULT_INDEX = IapCompActivity.DEFAULT_INDEX
                val nextIndex = PurchasePlan.STANDARD
                if (context.selectedPlan != nextIndex) {
                    context.selectedPlan = nextIndex
                    context.applyPlanSelection(nextIndex)
                } else {
                    context.purchaseButton?.performClick()
                }
            }

            2 -> {
                p1 as AppCompatTextView
                val DEFAULT_INDEX = IapCompActivity.DEFAULT_INDEX
                // The ordinal of the selected plan is turned into a label for the log line.
                context.selectedPlan.ordinal.let {
                    val productName = LogHelper.planLabel(it)
                    LogHelper.log(c_2.i("", "") + productName + c_2.i("", ""))
                }
                // Cancels and clears the shared last toast so it does not stay on screen during
                // the billing flow.
                ToastHelper.lastToast?.cancel()
                ToastHelper.lastToast = null
                // The button stays unclickable, so repeated taps cannot start more flows; nothing
                // in this class makes it clickable again.
                p1.isClickable = false
                // With no billing manager, no subscription starts and the button stays disabled.
                context.billingManager?.let {
                    BillingManager.subscribeToProducts(it)
                }
            }

            3 -> {
                p1 as View
                val DEFAULT_INDEX = IapCompActivity.DEFAULT_INDEX
                // BoosterActivity is started only while the activity is not finishing or
                // destroyed; finish runs in both cases.
                if (!context.isFinishing && !context.isDestroyed) {
                    context.startActivity(
                        Intent(
                            context,
                            BoosterActivity::class.java
                        )
                    )
                }
                context.finish()
            }

            else -> {
                // Fallback for every type other than 0 to 3: closes the screen without opening
                // anything.
                p1 as View
                val DEFAULT_INDEX = IapCompActivity.DEFAULT_INDEX
                context.finish()
            }
        }
        return Unit
    }
}
