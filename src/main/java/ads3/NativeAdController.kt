/*
 * Loads one native ad through an AdLoader and renders it into a container that the caller
 * supplies. load checks the in-flight flag, the cached ad and the click limit, then
 * configureAndRequest registers the native-ad handler and options and sends the request.
 * LoaderAdListener clears the loading flag when the request succeeds or fails. showInto does
 * nothing until nativeAd is set, and on each call inflates a fresh NativeAdView from layoutId and
 * swaps it into the container. destroy releases the ad and view so a new load can start, and the
 * code casts this to AdTextProvider, so subclasses must be that type.
 */
package ads3

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import lanrilor.soundspeaker.louder.R
import app.ads4.AdTextProvider
import app.nativead.NativeAdUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzbsz

abstract class NativeAdController : AdControllerBase() {

    /**
     * Non-null blocks load and enables showInto; released in destroy.
     */
    var nativeAd: zzbsz? = null
    var adView: NativeAdView? = null
    /**
     * Passed unchanged to NativeAdUtils.bindAdIcon.
     */
    var extras: Any? = null
    /**
     * Layout resource inflated by showInto; it must contain ad_headline, ad_body and
     * ad_call_to_action TextViews, or the casts in inflateNativeAd throw and it returns null.
     */
    var layoutId = 0
    /**
     * Passed to setAdChoicesPlacement in configureAndRequest.
     */
    var adChoicesPlacement: Int = 0

    /**
     * Also clears loading, so a request still in flight no longer blocks a new one; the catch
     * nulls both references in case nativeAd.destroy throws.
     */
    fun destroy(c: Context) {
        try {
            loading = false
            nativeAd?.destroy()
            nativeAd = null
            adView = null
            (this as AdTextProvider).parent.getName() + ":destroy"
        } catch (e: Exception) {
            e.printStackTrace()
            e.printStackTrace()
            adView = null
            nativeAd = null
        }
    }

    /**
     * Wraps the inflated layout in a new NativeAdView built on the application context, fills
     * headline, body, call to action and icon, then registers the ad with setNativeAd; any
     * Throwable yields null.
     */
    fun inflateNativeAd(context: Context, mAdLayoutId: Int, nativeAd: zzbsz): NativeAdView? {
        return try {
            val inflater = LayoutInflater.from(context)
            val adView = inflater.inflate(mAdLayoutId, null)
            val nativeAdView = NativeAdView(context.applicationContext)
            nativeAdView.addView(adView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            nativeAdView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)
            nativeAdView.bodyView = adView.findViewById<TextView>(R.id.ad_body)
            nativeAdView.callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action)
            nativeAdView.iconView = adView.findViewById<View>(R.id.ad_app_icon)
            (nativeAdView.headlineView as TextView).text = nativeAd.headline
            (nativeAdView.bodyView as TextView).text = nativeAd.body
            (nativeAdView.callToActionView as TextView).text = nativeAd.callToAction
            NativeAdUtils.bindAdIcon(context, nativeAd, nativeAdView, extras)
            val ratingView = adView.findViewById<View>(R.id.ad_stars)
            "rating ${nativeAd.starRating}"
            // With a star rating the stars replace the body text, so a rating of 4.5 shows 4.5
            // stars and hides the body; without a rating the stars are hidden and the body shown.
            // A layout without ad_stars leaves both views as they were inflated.
            if (ratingView != null) {
                if (nativeAd.starRating != null) {
                    nativeAdView.starRatingView = ratingView
                    if (nativeAdView.starRatingView is RatingBar) {
                        (nativeAdView.starRatingView as RatingBar).rating =
                            (nativeAd.starRating?.toFloat() ?: 0f)
                    }
                    nativeAdView.bodyView?.visibility = View.GONE
                } else {
                    ratingView.visibility = View.GONE
                    nativeAdView.bodyView?.visibility = View.VISIBLE
                }
            }
            nativeAdView.setNativeAd(nativeAd)
            nativeAdView
        } catch (e: Throwable) {
            context.applicationContext
            e.printStackTrace()
            null
        }
    }

    /**
     * A null activity fails at once with IllegalArgumentException.
     */
    fun load(activity: Activity?) {
        requireNotNull(activity)
        if (loading) {
            return
        }
        // A cached ad has to be destroyed before another one can be loaded.
        if (nativeAd != null) {
            return
        }

        val context = activity.applicationContext

        if (isClickLimitReached(context)) {
            failClickLimit(context)
            return
        }

        try {
            val builder = AdLoader.Builder(context, getAdUnitId(context))
            builder.withAdListener(LoaderAdListener(this as AdTextProvider, activity.applicationContext))
            configureAndRequest(activity, builder)
            (this as AdTextProvider).parent.getName() + " load"
            // Set only after loadAd is issued; if building or requesting throws, the catch keeps
            // it false and sends the exception message, prefixed with the parent name, to onError.
            loading = true
        } catch (e: Exception) {
            e.printStackTrace()
            loading = false
            listener?.onError((this as AdTextProvider).parent.getName() + ":" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Registers CompositeCallback as the native-ad handler and sets the native ad options. Only a
     * single image is requested, and image assets are downloaded rather than returned as URLs.
     * AdChoices placement comes from adChoicesPlacement and the media aspect ratio option is 2. It
     * then builds the loader and sends a default request.
     */
    fun configureAndRequest(activity: Activity, builder: AdLoader.Builder) {

        val context = activity.applicationContext
        builder.forNativeAd(
            app.ads.CompositeCallback(
                14,
                this,
                context
            )
        )
        val options = NativeAdOptions.Builder()
            .setRequestMultipleImages(false)
            .setReturnUrlsForImageAssets(false)
            .setAdChoicesPlacement(adChoicesPlacement)
            .setMediaAspectRatio(2)
            .build()
        builder.withNativeAdOptions(options)
        val adRequest = AdRequest.Builder().build()
        builder.build().loadAd(adRequest)
    }

    /**
     * The previous view is first detached from whatever parent it had, then a freshly inflated one
     * becomes the container's only child.
     */
    fun showInto(context: Context, adLayout: ViewGroup) {
        val layoutId = this.layoutId

        if (nativeAd == null) return
        try {
            adView?.let {
                it.parent?.let { parent ->
                    (parent as ViewGroup).removeView(it)
                }
            }
            adView = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            adView = inflateNativeAd(context, layoutId, nativeAd!!)
            // The container is emptied before addView. If inflateNativeAd returned null, addView
            // throws, the container stays empty and the catch marks the listener non-cancelable.
            adLayout.removeAllViews()
            adLayout.addView(adView)
            adView?.visibility = View.VISIBLE
            // Cancelable true marks a successful render.
            listener?.setCancelable(true)
        } catch (e: Exception) {
            listener?.setCancelable(false)
        }
    }
}
