package core

import app.billing.UpgradeHolder
import app.core.MultiTypeHolder
import remote.UpgradeSettings

/** The registry's upgrade holder; [settings] is its config holder. */
class UpgradeConfig(val holder: UpgradeHolder) {
    val settings: Any
        get() = UpgradeSettings(holder.holder as MultiTypeHolder)
}
