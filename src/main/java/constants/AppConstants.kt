package constants

import android.content.Context
import keys.Key
import java.util.LinkedHashMap

/** Holder read before the hidden ad constants are used; [buildEntries] gives the default ad-unit map. */
object AppConstants {
    @JvmField
    val value: Int = 0

    @JvmField
    val mode: Int = 0

    @JvmField
    val flag: Boolean = false

    @JvmField
    val sentinelTarget: Any = Any()

    /** Default ad units of the native slot: the stored map, or one entry when none is stored. */
    @JvmStatic
    fun buildEntries(context: Context): LinkedHashMap<Key, String> {
        val stored = com.bumptech.glide.c_2.J(context, "")
        if (stored.isNotEmpty()) return stored
        return LinkedHashMap<Key, String>().apply { put(Key(com.bumptech.glide.c_2.i("", "")), "") }
    }
}
