package app.ads

import android.content.Context
import android.view.View
import app.config.AppSettings
import app.theme.picker.ThemeItem
import app.theme.picker.listeners.PickerCallback
import lanrilor.soundspeaker.louder.media.MediaControllerFragment

/**
 * Merged callback holding up to three objects; [kind] says which role it plays:
 * 12 = booster page's level chips ([activity] = the screen, [host] = the screen, [panel] = the booster page),
 * read by the chip click (ClickHandler 7); 2 = media page's player-app picker
 * ([activity] = context, [host] = the media page, [panel] = the clicked view): the chosen app becomes
 * the player the page follows, then the click goes on.
 */
class MultiTaskRunner(
    @JvmField val activity: Any?,
    @JvmField val host: Any?,
    @JvmField val panel: Any?,
    @JvmField val kind: Int,
) : PickerCallback, com.google.android.gms.ads.OnPaidEventListener {
    constructor(activity: Any?, host: Any?, panel: Any?) : this(activity, host, panel, 0)

    // Kinds 11 (banner), 13/14 (native), 15 (app-open), 16 (rewarded): the paid event of a loaded ad
    // ([activity] = its slot, [host] = the context, [panel] = the ad) is reported as ad revenue.
    override fun onPaidEvent(adValue: com.google.android.gms.ads.AdValue) {
        val context = host as? Context ?: return
        val params = android.os.Bundle()
        params.putDouble("value", adValue.valueMicros / 1_000_000.0)
        params.putString("currency", adValue.currencyCode)
        params.putInt("precision", adValue.precisionType)
        params.putString("ad_format", kind.toString())
        app.ui.util.AppUtils.trackAdRevenue(context, params)
    }

    override fun onItemSelected(item: ThemeItem) {
        if (kind != 2) return
        val context = activity as Context
        val fragment = host as MediaControllerFragment
        val packageName = item.packageName ?: return
        AppSettings.calendarHelper.getCalendarCache(context).text = packageName
        fragment.selectedKey = packageName
        fragment.title = item.label ?: ""
        fragment.subtitle = ""
        fragment.artwork = null
        fragment.playMode = 0
        fragment.refreshViews()
        val service = fragment.mediaService
        if (service != null) {
            val controller = service.mediaController
            val callback = service.mediaCallback
            if (controller != null && callback != null) controller.unregisterCallback(callback)
            service.mediaController = null
            service.mediaCallback = null
            service.tryConnectSession()
        } else if (fragment.receiverCallback == null) {
            fragment.setupPlayback(context)
        }
        (panel as? View)?.let { fragment.onButtonClick(it, false) }
    }
}
