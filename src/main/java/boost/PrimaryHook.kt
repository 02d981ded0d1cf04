package boost

import ads.PrimaryAdManager
import app.adevents.AdEventListener
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/** Listens to the ad shown when the main screen opens; once it is closed (or could not show) it unhooks itself. */
class PrimaryHook(val activity: BoosterActivity) : AdEventListener() {

    override fun onAdClose() {
        unhook()
    }

    override fun onLoadResult(success: Boolean) {
        if (!success) unhook()
    }

    private fun unhook() {
        PrimaryAdManager.holder.getPrimary(activity).listeners.remove(this)
    }
}
