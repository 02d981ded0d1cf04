package app.core3

// The app kinds of the merged class CallbackAdapter: its first-commit file CallbackAdapter.kt stays out of the build (its library kinds need library internals that are not on the class path).

import app.ads2.AdState
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.google.android.gms.ads.nonagon.signalgeneration.zzbk
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.ads.zzdes
import com.google.android.gms.internal.ads.zzgdj
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.meta.ads.internal.BaseCEAdRewarded
import controls.ControlCallback
import ui.ManagedDialog
import events.PurchaseEvent
import events.PurchaseEventListener
import java.util.concurrent.Callable
import app.audio.DialogManager
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import widgets.PopupCallback

class CallbackAdapter(val target: Any) : CustomEventNativeListener, zzgdj<Any?>, OnUserEarnedRewardListener, PopupCallback, PurchaseEventListener, ControlCallback, Continuation<Any?, Any?> {

    /** Kind 27: the reply holder of an analytics screen event ([target] is its callback). */
    constructor(target: Any, kind: Int) : this(target)

    override fun onPurchaseUpdate(event: PurchaseEvent) {
        if (event.key() != com.bumptech.glide.c_2.i("", "")) {
            return
        } else {
            AdState.triggered = true
        }
    }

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

    override fun assignSelection(event: PurchaseEvent) {
        (target as BoosterActivity).progressDialog = event as ManagedDialog
    }

    override fun onComplete() {
    }

    override fun onDismiss() {
        DialogManager.dismiss()
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val rewarded = target as BaseCEAdRewarded
        // Synthetic accessor for the ad's private reward callback
        if (BaseCEAdRewarded.`access$100`(rewarded) != null) {
            BaseCEAdRewarded.`access$100`(rewarded).onUserEarnedReward(item)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        return (target as Callable<*>).call()
    }

    override fun zza(e: Throwable) {
        (target as zzdes).zzb(e.message)
    }

    override fun zzb(o: Any?) {
        (target as zzdes).zza(o as zzbk?)
    }
}
