package ads2

import android.app.Activity
import android.view.ViewGroup
import app.theme.AdCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.lang.ref.WeakReference

/**
 * Shows banner ads of the booster page into a container, trying its ad units ([entries]) in turn.
 * Its own listener ([callback], AdCallback kind 3) moves to the next unit when one has no ad.
 */
class AdDisplayManager private constructor() {
    /** Told after an ad was put into the container (the booster page re-lays itself out). */
    var listener: (() -> Any?)? = null

    /** Told when a show attempt ended. */
    var adConfig: (() -> Any?)? = null

    var index = 0
    var entries: List<String>? = null
    var layoutRef: WeakReference<ViewGroup>? = null
    var activityRef: WeakReference<Activity>? = null

    private val callback = AdCallback(this, 3)

    fun showNextAd(activity: Activity, layout: ViewGroup) {
        val unit = entries?.getOrNull(index) ?: return
        activityRef = WeakReference(activity)
        layoutRef = WeakReference(layout)
        val view = AdView(activity.applicationContext)
        view.setAdUnitId(unit)
        view.setAdSize(AdSize.BANNER)
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                layout.removeAllViews()
                layout.addView(view)
                callback.onShown()
                callback.onLoadResult(true)
                listener?.invoke()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                callback.onRetry()
                callback.onLoadResult(false)
            }

            override fun onAdClicked() {
                callback.onLoaded()
            }
        }
        view.loadAd(AdRequest.Builder().build())
    }

    companion object {
        @Volatile
        private var instance: AdDisplayManager? = null

        @JvmStatic
        fun getInstance(): AdDisplayManager =
            instance ?: synchronized(this) { instance ?: AdDisplayManager().also { instance = it } }
    }
}
