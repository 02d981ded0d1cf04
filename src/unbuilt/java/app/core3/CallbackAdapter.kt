// Not built (listed in /work/tools/stay-out.txt): the app kinds of this merged class are built from CallbackAdapterAppKinds.kt beside it; edit that file.
package app.core3

import app.ads2.AdState
import android.os.Bundle
import android.text.TextUtils
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.google.android.gms.ads.nonagon.signalgeneration.zzbk
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.ads.zzdes
import com.google.android.gms.internal.ads.zzgdj
import com.google.android.gms.measurement.internal.zzfu
import com.google.android.gms.measurement.internal.zzfw
import com.google.android.gms.measurement.internal.zzhj
import com.google.android.gms.measurement.internal.zznc
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.meta.ads.internal.BaseCEAdRewarded
import controls.ControlCallback
import core.BillingResult
import core.PricingInfo
import core.PricingPhase
import core.SkuDetailsItem
import core.SubscriptionItem
import dialogs.ManagedDialog
import events.PurchaseEvent
import events.PurchaseEventListener
import java.util.ArrayList
import java.util.concurrent.Callable
import app.billing2.ResultListener
import models.OfferModel
import models.ProductModel
import models.SubscriptionOffer
import app.audio.DialogManager
import purchases.BillingSession
import purchases.DialogState
import tasks.LogEventTask
import tracking.EventLogger
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import widgets.PopupCallback

/**
 * Adapts several callback interfaces to one target fixed at construction. Each method casts target
 * to its own expected type, so an instance can only be used for the callbacks that match that
 * type.
 */
class CallbackAdapter(val target: Any) : CustomEventNativeListener, zzgdj<Any?>, OnUserEarnedRewardListener, PopupCallback, PurchaseEventListener, ControlCallback, zzfu, EventLogger, Continuation<Any?, Any?> {

    /**
     * With no appId the event is not logged. If host is set, zzhj.d is called on host.i and a
     * warning naming eventName is written through it. With an appId, a LogEventTask holding this
     * adapter, the arguments and 7 is passed to zzl().s.
     */
    override fun logEvent(appId: String?, eventName: String?, bundle: Bundle?) {
        if (TextUtils.isEmpty(appId)) {
            val host: zzhj? = (target as zznc).l
            if (host != null) {
                val logger: zzfw = host.i
                zzhj.d(logger)
                logger.g.c("AppId not known when logging event", eventName)
            }
        } else {
            (target as zznc).zzl().s(LogEventTask(this, appId, eventName, bundle, 7))
        }
    }

    /**
     * Sets AdState.triggered only for events whose key matches one fixed value; nothing here
     * resets it to false.
     */
    override fun onPurchaseUpdate(event: PurchaseEvent) {
        if (event.key() != com.bumptech.glide.c_2.i("", "")) {
            return
        } else {
            AdState.triggered = true
        }
    }

    /**
     * Turns the angle in degrees into a unit direction vector on the renderer, e.g. 90 gives about
     * (0, 1) and 180 gives about (-1, 0). With no renderer the angle is dropped.
     */
    fun rotateBorder(degrees: Double) {
        com.bumptech.glide.c_2.i("", "")
        val radians = (degrees * Math.PI) / 180.0
        Math.cos(radians)
        Math.sin(radians)
        com.bumptech.glide.c_2.i("", "")
        val directionX = Math.cos(radians).toFloat()
        val directionY = Math.sin(radians).toFloat()
        val renderer = (target as MellaBexActivity).renderer
        if (renderer != null) {
            renderer.directionX = directionX
            renderer.directionY = directionY
        }
    }

    /**
     * Throws ClassCastException unless the event is a ManagedDialog.
     */
    override fun assignSelection(event: PurchaseEvent) {
        (target as BoosterActivity).managedDialog = event as ManagedDialog
    }

    /**
     * A null result or any non-zero responseCode logs the error and reports it through
     * onPurchaseResult(message, false) without loading products. For example, code 3 gives
     * "querySkuDetails error:3 # " followed by DialogState.describe(3). Otherwise each
     * SkuDetailsItem becomes one ProductModel in list order, and the whole list goes to
     * onSkuDetailsLoaded, empty if the input was empty.
     */
    fun onSkuDetailsResult(result: BillingResult?, list: ArrayList<*>) {
        val session: BillingSession = target as BillingSession
        if (result == null || result.responseCode != 0) {
            val message: String
            if (result == null) {
                message = "querySkuDetails error:queryResult == null"
            } else {
                message = "querySkuDetails error:${result.responseCode} # ${DialogState.describe(result.responseCode)}"
            }
            DialogState.log(session.tag, message)
            (session.holder.listener as ResultListener).onPurchaseResult(message, false)
            return
        }
        DialogState.log(session.tag, "querySkuDetails OK")
        val holder = session.holder
        val products = ArrayList<ProductModel>()
        for (item in list as ArrayList<SkuDetailsItem>) {
            // Defaults are set before copying, so every product has a non-null offers list and
            // price, even though each branch fills only one of them.
            val productModel = ProductModel()
            productModel.productId = ""
            productModel.productType = com.bumptech.glide.c_2.i("", "")
            productModel.offers = ArrayList()
            productModel.price = OfferModel(0L, "")
            productModel.productId = item.productId
            productModel.productType = item.productType
            if (item.productType == com.bumptech.glide.c_2.i("", "")) {
                // A missing one-time offer gives a price of 0 micros with empty text instead of
                // failing.
                val oneTimeOffer: PricingInfo? = item.oneTimeOffer()
                val micros: Long = oneTimeOffer?.priceMicros ?: 0L
                val oneTimeOffer2: PricingInfo? = item.oneTimeOffer()
                productModel.price = OfferModel(micros, oneTimeOffer2?.formattedPrice ?: "")
            } else {
                val subscriptionOffers = item.subscriptionOffers
                // Each subscription offer keeps its token, its tags, and one OfferModel per
                // pricing phase in phase order. A null offer list leaves offers empty.
                if (subscriptionOffers != null) {
                    for (offer in subscriptionOffers as Iterable<SubscriptionItem>) {
                        val subscriptionOffer = SubscriptionOffer()
                        subscriptionOffer.offerToken = ""
                        subscriptionOffer.phases = ArrayList()
                        subscriptionOffer.tags = ArrayList()
                        subscriptionOffer.offerToken = offer.offerToken
                        for (phase in offer.pricingPhases.phaseList as ArrayList<PricingPhase>) {
                            subscriptionOffer.phases.add(OfferModel(phase.priceMicros, phase.formattedPrice))
                        }
                        subscriptionOffer.tags.addAll(offer.offerTags)
                        productModel.offers.add(subscriptionOffer)
                    }
                }
            }
            productModel.details = item
            products.add(productModel)
        }
        (holder.listener as ResultListener).onSkuDetailsLoaded(products)
    }

    /**
     * True only when the target's b is empty and logger.r(3) returns true; zzhj.d is called on the
     * logger before r.
     */
    fun isLoggingEnabled(): Boolean {
        if (TextUtils.isEmpty((target as zzhj).b)) {
            val logger: zzfw = (target as zzhj).i
            zzhj.d(logger)
            if (logger.r(3)) {
                return true
            }
        }
        return false
    }

    override fun onComplete() {
    }

    /**
     * Reports state 3 to DialogManager; completion, by contrast, does nothing.
     */
    override fun onDismiss() {
        DialogManager.notifyState(3, null, false)
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val rewarded = target as BaseCEAdRewarded
        // Synthetic accessor for the ad's private reward callback
        if (BaseCEAdRewarded.`access$100`(rewarded) != null) {
            BaseCEAdRewarded.`access$100`(rewarded).onUserEarnedReward(item)
        }
    }

    /**
     * Ignores the finished task and runs the stored Callable on the calling thread, returning its
     * value; an exception from call reaches the caller.
     */
    override fun then(task: Task<Any?>): Any? {
        return (target as Callable<*>).call()
    }

    /**
     * Only the throwable's message is passed on, and it may be null. The success path below casts
     * its value to zzbk, so any other non-null type throws ClassCastException.
     */
    override fun zza(e: Throwable) {
        (target as zzdes).zzb(e.message)
    }

    override fun zzb(o: Any?) {
        (target as zzdes).zza(o as zzbk?)
    }
}
