/*
 * Static helpers that build the parts of an Android DynamicsProcessing chain: a config builder,
 * the processing object, EQ and MBC stages, a limiter, and switches for bands and stages. The
 * config asks for one channel with pre-EQ, multiband compressor, post-EQ and limiter all in use,
 * and favours frequency resolution. The processing object is attached to session 0, the global
 * output mix, at the highest priority.
 */
package app.audio2;

import android.media.audiofx.DynamicsProcessing;

public abstract class DynamicsProcessingFactory {
    public static DynamicsProcessing.Config.Builder createConfig(int preEqBands, int mbcBands,
                                                                 int postEqBands) {
        // The band counts passed in fix how many bands each stage has. The stages set on this
        // builder later must match those counts.
        return new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
                1,
                true, preEqBands,
                true, mbcBands,
                true, postEqBands,
                true);
    }

    public static DynamicsProcessing createProcessing(DynamicsProcessing.Config config) {
        return new DynamicsProcessing(
                Integer.MAX_VALUE,
                0,
                config);
    }

    public static DynamicsProcessing.Eq createEq(int bands) {
        // Both flags are true, so the EQ is in use and enabled when created.
        return new DynamicsProcessing.Eq(true, true, bands);
    }

    public static DynamicsProcessing.Mbc createMbc(int bands) {
        // Like createEq, the compressor is created in use and enabled.
        return new DynamicsProcessing.Mbc(true, true, bands);
    }

    public static DynamicsProcessing.Limiter createLimiter() {
        // The arguments are link group 0, attack 3 ms, release 120 ms, ratio 20:1, threshold -4 dB
        // and post-gain 3 dB.
        return new DynamicsProcessing.Limiter(
                true, true,
                0, 3f, 120f, 20f, -4f, 3f);
    }

    public static void enableEqBand(DynamicsProcessing.EqBand band) {
        band.setEnabled(true);
    }

    public static void enableMbcBand(DynamicsProcessing.MbcBand band) {
        band.setEnabled(true);
    }

    public static void enableMbc(DynamicsProcessing.Mbc mbc) {
        mbc.setEnabled(true);
    }

    public static void setPreEqAll(DynamicsProcessing.Config.Builder builder,
                                   DynamicsProcessing.Eq eq) {
        // The same Eq object is applied to every channel, so per-channel settings are not kept.
        builder.setPreEqAllChannelsTo(eq);
    }

    public static void setPostEqAll(DynamicsProcessing.Config.Builder builder,
                                    DynamicsProcessing.Eq eq) {
        builder.setPostEqAllChannelsTo(eq);
    }

    public static void disableProcessing(DynamicsProcessing processing) {
        processing.setEnabled(false);
    }

    public static void setProcessingEnabled(DynamicsProcessing processing, boolean enabled) {
        processing.setEnabled(enabled);
    }

    public static void onStop() {

    }

    public static void onInit() {

    }

    public static void onDestroy() {

    }

    public static void onStart() {

    }
}
