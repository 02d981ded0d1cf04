package adhelper

import android.app.Activity

/** Gets the ads SDK ready before a screen loads its ads. */
object AdsHelper {
    @JvmStatic
    fun prepare(activity: Activity) {
        com.bumptech.glide.d_2.l(activity)
    }
}
