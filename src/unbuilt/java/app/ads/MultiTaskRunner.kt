package app.ads

/**
 * Merged callback holding up to three objects; [kind] says which role it plays:
 * 12 = booster page's level chips ([activity] = the screen, [host] = the screen, [panel] = the booster page),
 * read by the chip click (ClickHandler 7); 2 = media page's player-app picker
 * ([activity] = context, [host] = the media page, [panel] = the clicked view);
 * 11/13/14/15/16 = paid-event listener of a loaded ad (see onPaidEvent).
 */
class MultiTaskRunner(
    @JvmField val activity: Any?,
    @JvmField val host: Any?,
    @JvmField val panel: Any?,
    @JvmField val kind: Int,
) : com.google.android.gms.ads.OnPaidEventListener {
    constructor(activity: Any?, host: Any?, panel: Any?) : this(activity, host, panel, 0)

    // Kinds 11 (banner), 13/14 (native), 15 (app-open), 16 (rewarded): the paid event of an ad
    // ([activity] = its slot, [host] = the context, [panel] = the ad) is reported as ad revenue.
    override fun onPaidEvent(adValue: com.google.android.gms.ads.AdValue) {
        val context = host as? android.content.Context ?: return
        val params = android.os.Bundle()
        params.putDouble("value", adValue.valueMicros / 1_000_000.0)
        params.putString("currency", adValue.currencyCode)
        params.putInt("precision", adValue.precisionType)
        params.putString("ad_format", kind.toString())
        app.ui.util.AppUtils.trackAdRevenue(context, params)
    }
}
