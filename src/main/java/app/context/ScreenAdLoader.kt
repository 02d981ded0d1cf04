package app.context

import ads2.InterstitialAdManager
import android.app.Activity
import android.content.Context
import app.adevents.AdEventListener
import java.lang.ref.WeakReference

/**
 * The main screen's interstitial: shown when the screen opens and one is loaded ([tryShow]), else
 * loaded for later ([load]); [adListener] is the screen's listener on it.
 */
class ScreenAdLoader(@JvmField val context: Context) {

    private val ads: InterstitialAdManager
        get() = InterstitialAdManager.holder.getInstance(context)

    val listeners: ArrayList<AdEventListener>
        get() = ads.holder

    var adListener: AdEventListener = boost.BaseAdListener()
        set(value) {
            field = value
            ads.addListener(value)
        }

    fun tryShow(activity: Activity): Boolean {
        val manager = ads
        if (!manager.canShowInterstitial(activity)) return false
        manager.context = WeakReference(activity)
        manager.show()
        return true
    }

    fun load(activity: Activity) {
        ads.load(activity)
    }
}
