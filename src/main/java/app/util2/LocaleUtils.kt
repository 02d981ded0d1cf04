package app.util2

import android.content.Context

/** Layout direction, as the booster knob reads it. */
object LocaleUtils {
    @JvmStatic
    fun isRtlLayout(context: Context): Boolean = AppUtils.isRtlLayout(context)
}
