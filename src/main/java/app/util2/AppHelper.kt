/*
 * Two static layout helpers: whether the configuration's layout runs right to left, and a Float
 * rounded to the nearest Int.
 */
package app.util2

import android.content.Context
import android.view.View
import kotlin.math.roundToInt as round

/** Layout helpers of the equalizer page. */
object AppHelper {
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun roundToInt(value: Float): Int = value.round()
}
