package boost

import ads2.InterstitialAdManager
import app.audio.DialogManager
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import java.lang.ref.WeakReference

/**
 * The main screen's dialog-queue entry (key 7) for the resume ad: when its turn comes ([invoke] true) the
 * interstitial shows if one is loaded, else a load starts; then the queue goes on.
 */
class ResumeAdAction(val activity: BoosterActivity, val fromUser: Boolean, val kind: Int) : (Boolean) -> Any? {

    override fun invoke(show: Boolean): Any? {
        if (!show) return Unit
        if (!activity.isFinishing && !activity.isDestroyed) {
            val ads = InterstitialAdManager.holder.getInstance(activity)
            if (ads.canShowInterstitial(activity)) {
                ads.context = WeakReference(activity)
                ads.show()
            } else {
                ads.load(activity)
            }
        }
        DialogManager.dismiss()
        return Unit
    }
}
