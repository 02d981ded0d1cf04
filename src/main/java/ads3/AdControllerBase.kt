package ads3

import android.content.Context
import app.util4.AppUtils
import java.util.Calendar

/**
 * One ad request slot of the SDK: the request in flight ([loading]), the listener that hears its result
 * ([listener]), and the per-day click limit of the slot.
 */
abstract class AdControllerBase {
    @JvmField
    var loading = false

    @JvmField
    var listener: AppUtils? = null

    abstract fun getAdUnitId(context: Context): String

    abstract fun getAdName(): String

    private fun prefs(context: Context) =
        context.getSharedPreferences("ad_click_limit", Context.MODE_PRIVATE)

    private fun today(): Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    /** Clicks on this slot today. */
    fun clickCount(context: Context): Int {
        val prefs = prefs(context)
        return if (prefs.getInt(getAdName() + "_day", -1) == today()) prefs.getInt(getAdName() + "_clicks", 0) else 0
    }

    fun recordClick(context: Context) {
        prefs(context).edit()
            .putInt(getAdName() + "_day", today())
            .putInt(getAdName() + "_clicks", clickCount(context) + 1)
            .apply()
    }

    fun isClickLimitReached(context: Context): Boolean = clickCount(context) >= MAX_CLICKS_PER_DAY

    /** A load refused because of the click limit ends like a failed load. */
    fun failClickLimit(context: Context) {
        loading = false
        listener?.onError(getAdName() + " click limit reached")
    }

    companion object {
        const val MAX_CLICKS_PER_DAY = 5
    }
}
