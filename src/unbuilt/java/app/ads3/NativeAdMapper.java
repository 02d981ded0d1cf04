/*
 * Adapts a loaded native ad of the SDK's zzbsz type into a UnifiedNativeAdMapper for mediation.
 * The constructor copies the text fields, rating, media aspect ratio, icon, images, price and
 * extras once, so later changes to the source ad are not reflected. Icon and images are rewrapped
 * as AdImage because the mapper setters take the older formats Image type. Click and impression
 * handling are left to the SDK, and trackViews binds the ad to a NativeAdView container.
 */
package app.ads3;

import android.view.View;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.zzbsz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NativeAdMapper extends UnifiedNativeAdMapper {
    public final zzbsz nativeAd;
    public NativeAdMapper(zzbsz nativeAd) {
        this.nativeAd = nativeAd;
        setHeadline(nativeAd.getHeadline());
        setBody(nativeAd.getBody());
        setCallToAction(nativeAd.getCallToAction());
        setStarRating(nativeAd.getStarRating());
        setStore(nativeAd.getStore());
        setAdvertiser(nativeAd.getAdvertiser());
        setAdChoicesContent(getAdChoicesContent());
        // The aspect ratio is set only when media content exists; otherwise the mapper keeps its
        // default.
        if(nativeAd.getMediaContent() != null) {
            setMediaContentAspectRatio(nativeAd.getMediaContent().getAspectRatio());
        }

        if(nativeAd.getIcon() != null) {
            NativeAd.Image icon = nativeAd.getIcon();
            setIcon(new AdImage(icon.getDrawable(), icon.getUri(), icon.getScale()));
        }
        // Every source image becomes an AdImage in the same order; an empty source list yields an
        // empty list.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = new ArrayList<>();
        for (NativeAd.Image cImg : nativeAd.getImages()) {
            images.add(new AdImage(cImg.getDrawable(), cImg.getUri(), cImg.getScale()));
        }
        setImages(images);
        // Price and extras are copied only when non-null, leaving the mapper defaults in place
        // otherwise.
        if (nativeAd.getPrice() != null) {
            setPrice(nativeAd.getPrice());
        }
        if (nativeAd.getExtras() != null) {
            setExtras(nativeAd.getExtras());
        }
        setOverrideClickHandling(false);
        setOverrideImpressionRecording(false);
    }

    @Override
    public boolean hasVideoContent() {
        // The Throwable catch also covers a null media content, so any failure here reports no
        // video.
        try {
            if(nativeAd == null) return false;
            return nativeAd.getMediaContent().hasVideoContent();
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void trackViews(View adAttachView, Map<String, View> map, Map<String, View> map1) {
        // Only a NativeAdView container is given the ad; any other view is left untouched.
        boolean flag = adAttachView instanceof NativeAdView;
        if (flag) {
            NativeAdView nativeAdView = (NativeAdView) adAttachView;
            nativeAdView.setNativeAd(nativeAd);
        }
    }
}
