package referrer

import android.content.Context
import android.content.SharedPreferences

/** Stored install-referrer state of the analytics plugin ("fl_*" keys). */
object ReferrerPrefs {
    const val FILE = "flutter_referrer"

    /** -1 until the first referrer lookup finished. */
    @JvmField
    var buFlag: Int = -1

    @JvmField
    var referrer: String = ""

    @JvmField
    var metaReferrer: String = ""

    @JvmField
    var metaInstallId: String = ""

    /** What records a looked-up referrer. */
    @JvmField
    val tracker: Lazy<Any?> = lazy { ReferrerInfo }

    @JvmStatic
    fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** Reads the Meta install id and referrer stored by [MetaReferrerTask]. */
    @JvmStatic
    fun loadMeta(context: Context) {
        metaInstallId = prefs(context).getString("fl_meta_install_id", "") ?: ""
        metaReferrer = prefs(context).getString("fl_meta_referrer", metaReferrer) ?: metaReferrer
    }

    @JvmStatic
    fun getFlagState(): Int = buFlag

    /** Keeps a looked-up install referrer. */
    @JvmStatic
    fun saveReferrer(context: Context, value: String) {
        referrer = value
        buFlag = if (value.isEmpty()) 0 else 1
        prefs(context).edit().putString("fl_referrer", value).putInt("bu_flag", buFlag).apply()
        ReferrerInfo.setReferrers(referrer, metaReferrer)
    }
}
