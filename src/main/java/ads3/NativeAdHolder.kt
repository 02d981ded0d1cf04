/*
 * Holds one native ad and builds its display view around a MediaView. configureLoader registers
 * the native-ad handler and options on a caller's AdLoader.Builder and sends the request.
 * inflateNativeAd turns a cached ad into a NativeAdView with headline, body, call to action, icon
 * and media. destroy releases the ad and clears the view and loading flag.
 */
package ads3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lanrilor.soundspeaker.louder.R
import app.nativead.NativeAdUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzbsz

abstract class NativeAdHolder : AdControllerBase() {

    var nativeAd: zzbsz? = null
    var adView: NativeAdView? = null
    var extras: Any? = null

    /**
     * If nativeAd.destroy throws, the catch still resets loading and adView.
     */
    fun destroy(c: Context?) {
        try {
            nativeAd?.destroy()
            nativeAd = null
            adView = null
            loading = false
            this.getAdName() + ":destroy"
        } catch (e: Exception) {
            e.printStackTrace()
            loading = false
            adView = null
        }
    }

    fun inflateNativeAd(context: Context, mAdLayoutId: Int, nativeAd: zzbsz): NativeAdView? {
        return try {
            val inflater = LayoutInflater.from(context)
            val adView = inflater.inflate(mAdLayoutId, null)
            // An ad without media content yields null before any view is built.
            val mediaContent = nativeAd.mediaContent ?: return null
            val nativeAdView = NativeAdView(context)
            nativeAdView.addView(adView)

            nativeAdView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)
            nativeAdView.bodyView = adView.findViewById<TextView>(R.id.ad_body)
            nativeAdView.callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action)
            nativeAdView.iconView = adView.findViewById<View>(R.id.ad_app_icon)
            // The layout must hold an ad_media ImageView and an ad_media_container LinearLayout;
            // the static image is hidden and a MediaView is added to the container in its place.
            adView.findViewById<ImageView>(R.id.ad_media).visibility = View.GONE
            adView.findViewById<LinearLayout>(R.id.ad_media_container).visibility = View.VISIBLE
            val mediaView = MediaView(context)
            mediaView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            adView.findViewById<LinearLayout>(R.id.ad_media_container).addView(mediaView)
            // Images that the MediaView adds later get adjustViewBounds through
            // ImageBoundsListener.
            mediaView.setOnHierarchyChangeListener(ImageBoundsListener())
            nativeAdView.mediaView = mediaView
            mediaView.setMediaContent(mediaContent)
            (nativeAdView.headlineView as TextView).text = nativeAd.headline
            (nativeAdView.bodyView as TextView).text = nativeAd.body
            (nativeAdView.callToActionView as TextView).text = nativeAd.callToAction
            NativeAdUtils.bindAdIcon(context, nativeAd, nativeAdView, extras)
            // setNativeAd comes last, after every asset view has been assigned and filled.
            nativeAdView.setNativeAd(nativeAd)
            this.getAdName() + " get native card view success"
            nativeAdView
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike NativeAdController, AdChoices placement is fixed at 1 rather than read from a field,
     * and the loading flag is not touched here.
     */
    fun configureLoader(context: Context, builder: AdLoader.Builder) {
        builder.forNativeAd(
            app.ads.CompositeCallback(
                13,
                context.applicationContext,
                this
            )
        )
        val options = NativeAdOptions.Builder()
            .setRequestMultipleImages(false)
            .setReturnUrlsForImageAssets(false)
            .setAdChoicesPlacement(1)
            .setMediaAspectRatio(2)
            .build()
        builder.withNativeAdOptions(options)
        val adRequest = AdRequest.Builder().build()

        builder.build().loadAd(adRequest)
    }
}
