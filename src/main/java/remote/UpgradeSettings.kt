package remote

import app.core.MultiTypeHolder

/** The upgrade config: whether the in-app upgrade is open (first) and the settings ad may load (second). */
class UpgradeSettings(val holder: MultiTypeHolder) {
    fun getUpgradeOpenSetting() = holder.checkConfigMatch()
}
