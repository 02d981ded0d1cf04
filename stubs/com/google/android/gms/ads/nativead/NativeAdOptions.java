// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT = 2;

    private NativeAdOptions() {}

    public static final class Builder {
        public Builder setReturnUrlsForImageAssets(boolean value) { return this; }

        public Builder setRequestMultipleImages(boolean value) { return this; }

        public Builder setAdChoicesPlacement(int placement) { return this; }

        public Builder setMediaAspectRatio(int ratio) { return this; }

        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
