/*
 * Holds the click and result actions of the IapExpActivity screen as one function object whose
 * type picks the action. Types 0 and 1 select the DISCOUNTED or STANDARD option, or click the buy
 * button if that option is already selected. Type 2 is the buy button: it logs analytics that
 * depend on the layout and purchase mode, disables itself, can cover the screen with an animated
 * purchasing alert, and then starts the subscription. Types 3 and 4 are close actions that show
 * the purchase dialog when shouldShowPaywall says so. The remaining type takes a Boolean result:
 * it either retries the purchase in purchasing mode or logs, closes, and opens the booster when
 * asked to.
 */
package app.iap

import android.support.v4.media.session.p_2
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.AnalyticsTracker
import app.billing.BillingManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.executors.CompatUtils
import app.log.LogHelper
import app.billing4.PurchasePlan
import app.permissions.PreferenceStore
import app.config.AppSettings
import app.ui.toast.ToastHelper
import common.CommonUtils as AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity

/** Click and result actions of [IapExpActivity]; [type] selects which action runs. */
class IapExpActions(private val activity: IapExpActivity, private val type: Int) :
    (Any) -> Unit {
    /**
     * p1 is a view for types 0 to 4 and a Boolean for the last branch; each branch casts it and
     * throws if the type does not match.
     */
    override fun invoke(p1: Any) {
        when (type) {
            0 -> {
                p1 as AppCompatImageView
                val DEFAULT_STATE = IapExpActivity.DEFAULT_STATE
                val productDetails = PurchasePlan.DISCOUNTED
                // The same select-or-buy toggle as the plan tiles: a new option refreshes the
                // option views, the current one clicks buy.
                if (activity.selectedOption != productDetails) {
                    activity.selectedOption = productDetails
                    activity.updateOptionViews()
                } else {
                    activity.buyButton?.performClick()
                }
            }

            1 -> {
                p1 as AppCompatImageView
                val DEFAULT_STATE = IapExpActivity.DEFAULT_STATE
                val productDetails = PurchasePlan.STANDARD
                if (activity.selectedOption != productDetails) {
                    activity.selectedOption = productDetails
                    activity.updateOptionViews()
                } else {
                    activity.buyButton?.performClick()
                }
            }

            2 -> {
                p1 as AppCompatTextView
                val DEFAULT_STATE = IapExpActivity.DEFAULT_STATE
                // Extra logging happens only in the single-column layout, with different events
                // depending on launchBoosterAfter.
                if (activity.isSingleColumn) {
                    if (activity.launchBoosterAfter) {
                        val settings = AppSettings.getInstance(activity)
                        // The counter is read, increased by one, and stored on the settings object
                        // and in PreferenceStore under COUNT_KEY. Example: a stored 1 becomes 2,
                        // and because 2 is under 3 a second log line carrying the number is
                        // written; from 3 upward only the first line is written.
                        val zValue = settings.readCount() + 1
                        settings.count = zValue
                        PreferenceStore.getInstance(settings.context).putInt(zValue, AppSettings.COUNT_KEY)
                        LogHelper.log(c_2.i("", ""))
                        if (zValue < 3) {
                            LogHelper.log(c_2.i("", "") + zValue)
                        }
                    } else {
                        val hasDiscount = activity.extraEventEnabled
                        LogHelper.log(c_2.i("", ""))
                        if (hasDiscount) {
                            LogHelper.log(c_2.i("", ""))
                        }
                    }
                }
                // In purchasing mode the log names the source, and a tracker event is sent only
                // when themeType is not -1, its text chosen by whether themeType is 0.
                if (activity.isPurchasing) {
                    val originId = activity.subFrom
                    LogHelper.log(LogHelper.sourceLabel(originId) + c_2.i("", ""))
                    val rawUid = activity.themeType
                    run {
                        if (rawUid != -1) {
                            val orderMeta =
                                (if (rawUid == 0) {
                                    c_2.i("", "")
                                } else {
                                    c_2.i("", "")
                                }) + c_2.i("", "")
                            c_2.i("", "")
                            c_2.E()
                            c_2.i("", "")
                            AnalyticsTracker.logEvent(
                                c_2.E(),
                                orderMeta
                            )
                        }
                    }
                } else {
                    // Otherwise the log line joins the source label and the selected plan label.
                    val originId = activity.subFrom
                    val selectedOption1 = activity.selectedOption.ordinal
                    val packageName = LogHelper.sourceLabel(originId)
                    val amount = LogHelper.planLabel(selectedOption1)
                    LogHelper.log(packageName + c_2.i("", "") + amount + c_2.i("", ""))
                    val rawUid = activity.themeType
                    val selectedOption = activity.selectedOption.ordinal
                    if (rawUid != -1) {
                        val orderId = AppUtils.formatResId(rawUid)
                        // Ordinals 0 and 1 each add their own suffix to the message; any other
                        // ordinal adds an empty string.
                        val sub = when (selectedOption) {
                            0 -> c_2.i("", "")
                            1 -> c_2.i("", "")
                            else -> ""
                        }
                        AppUtils.logMessage("" + orderId + sub + c_2.i("", ""))
                    }
                }
                ToastHelper.lastToast?.cancel()
                ToastHelper.lastToast = null
                // The last branch only retries when the buy button is still clickable, so
                // disabling it here also blocks that retry until something re-enables it.
                p1.isClickable = false
                activity.billingManager?.let {
                    // The alert appears only when the network is connected and the screen is in
                    // purchasing mode or option 1 is already owned; subscribeToProducts runs in
                    // every case once a billing manager exists.
                    if (CompatUtils.isNetworkConnected(activity)) {
                        if (activity.isPurchasing || activity.isOptionPurchased(1)) {
                            try {
                                val context2 = activity.overlayLayout
                                if (context2 != null) {
                                    // Old children are removed so repeated taps do not stack
                                    // alerts; inflate with a root attaches the layout and returns
                                    // that root, so the lookups search the overlay.
                                    context2.removeAllViews()
                                    val inflate = LayoutInflater.from(activity)
                                        .inflate(R.layout.app_purchasing_alert, context2)
                                    val lottieView =
                                        inflate.findViewById<LottieAnimationView>(R.id.lv_loading)
                                    val firstLine =
                                        inflate.findViewById<AppCompatTextView>(R.id.tv_firstLine)
                                    val secondLine =
                                        inflate.findViewById<AppCompatTextView>(R.id.tv_secondLine)
                                    val messageText = activity.getString(
                                        R.string.str_dialog_cancel_msg,
                                        if (activity.isPurchasing) c_2.i("", "") else c_2.i("", "")
                                    )
                                    // The message is split on its newline into the two text lines;
                                    // a message without a newline makes index 1 throw, and the
                                    // catch below leaves the overlay partly filled.
                                    val splitMessage = messageText.split("\n")
                                    firstLine.text = splitMessage[0]
                                    secondLine.text = splitMessage[1]
                                    val countdownText = inflate.findViewById<AppCompatTextView>(
                                        R.id.tv_countDown
                                    )
                                    // Both lines start shifted up by the dimension value; the same
                                    // offset goes to the animation lambda, which receives these
                                    // views.
                                    val offset =
                                        -c_2.m(
                                            activity,
                                            R.dimen.dp275
                                        ).toFloat()
                                    firstLine.translationY = offset
                                    secondLine.translationY = offset
                                    context2.visibility = View.VISIBLE
                                    // The animation runs in the activity's lifecycleScope, so it
                                    // is cancelled when the activity is destroyed.
                                    @Suppress("UNCHECKED_CAST")
                                    activity.lifecycleScope.launch(block =
                                        LaunchAnimationLambda(
                                            offset,
                                            firstLine,
                                            secondLine,
                                            countdownText,
                                            lottieView,
                                            null,
                                            activity
                                        ) as suspend CoroutineScope.() -> Unit
                                    )
                                    // The start time is recorded only when an overlay exists and
                                    // the animation was launched.
                                    activity.startTimeMillis = System.currentTimeMillis()
                                }
                            } catch (e: Exception) {
                                p_2.E(c_2.i("", ""), e)
                            }
                        }
                    }
                    BillingManager.subscribeToProducts(it)
                }
            }

            3 -> {
                p1 as View
                val DEFAULT_STATE = IapExpActivity.DEFAULT_STATE
                // Types 3 and 4 differ only in the non-paywall path: type 3 opens the booster
                // before finishing, type 4 just finishes.
                if (activity.isSingleColumn) {
                    LogHelper.log(c_2.i("", ""))
                }
                AppUtils.logResourceId(activity.themeType)
                if (activity.shouldShowPaywall()) {
                    activity.showPurchaseDialog()
                } else {
                    activity.openBooster(activity)
                    activity.finish()
                }
            }

            4 -> {
                p1 as View
                val DEFAULT_STATE = IapExpActivity.DEFAULT_STATE
                if (activity.isSingleColumn) {
                    LogHelper.log(c_2.i("", ""))
                }
                AppUtils.logResourceId(activity.themeType)
                if (activity.shouldShowPaywall()) {
                    activity.showPurchaseDialog()
                } else {
                    activity.finish()
                }
            }

            else -> {
                // A true result retries the purchase; false ends the screen.
                val purchaseSuccess = p1 as Boolean
                if (purchaseSuccess) {
                    val buyBtn = activity.buyButton
                    // isPurchasing is set before performClick, so a click handler that reads it,
                    // such as type 2, runs in purchasing mode; a missing or disabled button skips
                    // the retry.
                    if (buyBtn != null && buyBtn.isClickable) {
                        activity.isPurchasing = true
                        activity.buyButton?.performClick()
                    }
                } else {
                    // The failure path logs the source and, when themeType is not -1, sends a
                    // tracker event chosen the same way as in type 2.
                    val DEFAULT_STATE = IapExpActivity.DEFAULT_STATE
                    val source = activity.subFrom
                    LogHelper.log(LogHelper.sourceLabel(source) + c_2.i("", ""))
                    val sub = activity.themeType
                    run {
                        if (sub != -1) {
                            val themeOrder =
                                (if (sub == 0) {
                                    c_2.i("", "")
                                } else {
                                    c_2.i("", "")
                                }) + c_2.i("", "")
                            c_2.i("", "")
                            c_2.E()
                            c_2.i("", "")
                            AnalyticsTracker.logEvent(
                                c_2.E(),
                                themeOrder
                            )
                        }
                    }
                    // The booster opens only when launchBoosterAfter is set; the screen closes
                    // either way.
                    if (activity.launchBoosterAfter) {
                        activity.openBooster(activity)
                    }
                    activity.finish()
                }
            }
        }
        return Unit
    }
}
