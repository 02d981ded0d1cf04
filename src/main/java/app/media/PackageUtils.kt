package app.media

import android.support.v4.media.session.p_2
import app.audio2.EqualizerController
import app.audio2.LegacyEqualizerController
import app.config.AppSettings

/** Hands out the equalizer controller: DynamicsProcessing from API 29, the 5-band Equalizer below. */
object PackageUtils {
    @JvmStatic
    fun getInstance(): p_2 =
        if (AppSettings.isNewAndroid) EqualizerController.getInstance() else LegacyEqualizerController.getInstance()
}
