package lanrilor.soundspeaker.louder.producelib

import android.content.Context
import app.permissions.PreferenceStore
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The debug screen's ad and feature switches, each kept in the preferences file [PREFS_NAME]. The two banner flags
 * are read from there by the screen on first use ([bannerIdle] null until then).
 */
class DebugSettings private constructor(val context: Context) {
    private val store get() = PreferenceStore.MANAGER.getNamedPreferences(context, PREFS_NAME)

    var isAdEnabled by Flag("debug_ad")
    var isRateEnabled by Flag("debug_rate")
    var isSplashEnabled by Flag("debug_splash")
    var isGuideEnabled by Flag("debug_guide")
    var isCardLanEnabled by Flag("debug_card_lan")
    var isCardExitEnabled by Flag("debug_card_exit")
    var isBMainEnabled by Flag("debug_b_main")
    var isNbMainEnabled by Flag("debug_nb_main")
    var isNbGuideEnabled by Flag("debug_nb_guide")
    var isOpenAdEnabled by Flag("debug_open_ad")
    var isVideoAdEnabled by Flag("debug_video_ad")
    var isVideoAdFullEnabled by Flag("debug_video_ad_full")
    var isLanEnabled by Flag("debug_lan")
    var isIapEnabled by Flag("debug_iap")
    var isUpgradeMainEnabled by Flag("debug_upgrade_main")
    var isUpgradeSettingEnabled by Flag("debug_upgrade_setting")

    var bannerIdle: Boolean? = null
        set(value) {
            field = value
            value?.let { store.putBoolean2(KEY_BANNER_IDLE, it) }
        }
    var bannerIdleSplash: Boolean? = null
        set(value) {
            field = value
            value?.let { store.putBoolean2(KEY_BANNER_IDLE_SPLASH, it) }
        }

    private inner class Flag(val key: String) : ReadWriteProperty<DebugSettings, Boolean> {
        override fun getValue(thisRef: DebugSettings, property: KProperty<*>) = store.getBoolean(key, false)

        override fun setValue(thisRef: DebugSettings, property: KProperty<*>, value: Boolean) = store.putBoolean2(key, value)
    }

    companion object {
        const val PREFS_NAME = "m_ps_d_a"
        const val KEY_BANNER_IDLE = "debug_b_idl_bnad"
        const val KEY_BANNER_IDLE_SPLASH = "debug_b_idl_bnad_spl"

        private var instance: DebugSettings? = null

        fun getInstance(context: Context): DebugSettings =
            instance ?: DebugSettings(context.applicationContext ?: context).also { instance = it }
    }
}
