package adconfig

import android.content.Context

/** Reads the banner ad units stored for the app (empty when none is configured). */
object AdConfigParser {
    @JvmStatic
    fun parse(context: Context): List<String> = ArrayList(com.bumptech.glide.c_2.J(context, "").values)
}
