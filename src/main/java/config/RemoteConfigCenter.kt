package config

import app.ads.RegistrySingleton
import app.billing.UpgradeHolder
import core.UpgradeConfig

/** The remote (in-app upgrade) config as the settings screen reaches it: the registry's upgrade holder. */
class RemoteConfigCenter private constructor() {

    fun ensureLoaded() {
        RegistrySingleton.getInstance().checkInitialized()
    }

    val upgradeConfig: Any
        get() = UpgradeConfig(RegistrySingleton.getInstance().owner as UpgradeHolder)

    companion object {
        private val instance = RemoteConfigCenter()

        @JvmStatic
        fun getInstance(): RemoteConfigCenter = instance
    }
}
