package app.ads4

import android.app.Activity
import android.content.Context
import ads3.AdControllerBase
import app.util4.AppUtils
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * The interstitial request of an [ActivityAdLoader]: [begin] loads from the owner's current ad unit,
 * [complete] shows the loaded ad; results go to [action].
 */
class AdStateMachine(private val owner: ActivityAdLoader) : AdControllerBase() {

    /** The loaded interstitial, until it is shown or dropped. */
    var dismissState: InterstitialAd? = null

    var action: AppUtils?
        get() = listener
        set(value) {
            listener = value
        }

    val busy: Boolean
        get() = loading

    /** The owning slot is on. */
    val enabled: Boolean
        get() = owner.isEnabled()

    override fun getAdUnitId(context: Context): String = owner.getNextText(context)

    override fun getAdName(): String = owner.getName()

    fun begin(activity: Activity) {
        loadInterstitial(activity.applicationContext, dismissState) { dismissState = it }
    }

    fun complete(activity: Activity) {
        val ad = dismissState ?: return
        dismissState = null
        try {
            ad.show(activity)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.setCancelable(false)
        }
    }

    fun reset() {
        loading = false
        dismissState?.setFullScreenContentCallback(null)
        dismissState = null
    }
}
