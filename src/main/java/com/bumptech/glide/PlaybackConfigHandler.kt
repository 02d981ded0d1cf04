package com.bumptech.glide

import android.content.Context

/** The app's hidden-string and dimension helpers, as the views name them (c_2.i, c_2.m). */
object PlaybackConfigHandler {
    @JvmStatic
    fun resolveString(value: String, key: String): String = c_2.i(value, key)

    @JvmStatic
    fun getDimensionPixels(context: Context, dimenRes: Int): Int = c_2.m(context, dimenRes)
}
