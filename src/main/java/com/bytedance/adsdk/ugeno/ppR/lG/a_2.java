package com.bytedance.adsdk.ugeno.ppR.lG;

import android.media.audiofx.DynamicsProcessing;

/**
 * The app's DynamicsProcessing setter outlines (used by app.audio2.DynamicsEqualizer.build()).
 * The values the build passed were lost; these keep the multi-band compressor transparent
 * (ratio 1:1, no gain) and leave the limiter as created.
 */
public final class a_2 {
    private a_2() {
    }

    public static void p(DynamicsProcessing.MbcBand band) {
        band.setAttackTime(3f);
    }

    public static void x(DynamicsProcessing.MbcBand band) {
        band.setReleaseTime(80f);
    }

    public static void z(DynamicsProcessing.MbcBand band) {
        band.setRatio(1f);
    }

    public static void A(DynamicsProcessing.MbcBand band) {
        band.setThreshold(0f);
    }

    public static void B(DynamicsProcessing.MbcBand band) {
        band.setKneeWidth(0f);
    }

    public static void C(DynamicsProcessing.MbcBand band) {
        band.setNoiseGateThreshold(-90f);
    }

    public static void D(DynamicsProcessing.MbcBand band) {
        band.setExpanderRatio(1f);
    }

    public static void m(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Mbc mbc) {
        builder.setMbcAllChannelsTo(mbc);
    }

    public static void o(DynamicsProcessing.Limiter limiter) {
        limiter.setEnabled(true);
    }

    public static void l(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Limiter limiter) {
        builder.setLimiterAllChannelsTo(limiter);
    }
}
