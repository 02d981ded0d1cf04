package config

import android.app.Application
import app.remote.ConfigStore

/**
 * Refreshes the remote configuration when the main screen starts. No remote source is reachable here,
 * so the store keeps the values it has (its info tells whether a fetch ever succeeded).
 */
class ConfigRefresher(val application: Application) {

    fun start() {
        val store = ConfigStore.getInstance()
        store.getInfo()
    }
}
