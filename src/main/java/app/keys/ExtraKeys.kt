package app.keys

import com.bumptech.glide.c_2

/** Intent extra keys of the FAQ screen. */
object ExtraKeys {
    /** The FAQ was opened from the app (a hidden key). */
    @JvmField
    val KEY: String = c_2.i("", "")
}
