package ads

import android.content.Context
import app.billing.BillingManager
import app.config.AppConfig
import app.executors.CompatUtils
import keys.Key
import java.util.LinkedHashMap

/** What the screen ad slots of this package share: their switch and their ad units. */
internal object SlotConfig {
    /** The slot is on: the remote switch is on and nothing was bought. */
    fun isEnabled(context: Context): Boolean =
        AppConfig.getInstance(context).tag == CompatUtils.getAltTagName() &&
            !BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(context))

    /** The stored ad units of the slot, or one default entry. */
    fun entries(context: Context): LinkedHashMap<Key, String> {
        val stored = com.bumptech.glide.c_2.J(context, "")
        if (stored.isNotEmpty()) return stored
        return LinkedHashMap<Key, String>().apply { put(Key(com.bumptech.glide.c_2.i("", "")), "") }
    }
}
