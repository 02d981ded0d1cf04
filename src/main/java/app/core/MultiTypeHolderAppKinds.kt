package app.core

// The app kinds of the merged class MultiTypeHolder: its first-commit file MultiTypeHolder.kt stays out of the build (its library kinds need library internals that are not on the class path).

import android.util.Pair
import app.config.AppSettings
import java.util.Locale
import lanrilor.soundspeaker.louder.EZBoosterApplication

class MultiTypeHolder {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var extra: Any? = null

    constructor() {
        this.kind = 9
    }

    // The first commit also kept a callbacks.IndexedCallback(this, 19) in `extra` here; nothing reads it.
    constructor(one: EZBoosterApplication?) {
        this.kind = 1
        com.bumptech.glide.c_2.i("", "")
        this.primary = one
    }

    companion object {
        @JvmField
        var sharedInstance: MultiTypeHolder? = null
    }

    // The first commit reads the name of util2 AppUtils.getMode(context), which is defined nowhere; the current
    // theme's name is what the callers (theme feature lists) key on.
    fun getThemeName(context: android.content.Context): String {
        val themeName = app.util.AppUtils.getCurrentThemeName(context).lowercase(Locale.ROOT)
        return themeName
    }

    fun checkConfigMatch(): Pair<Boolean, Boolean> {
        val helper = AppSettings.provider
        val app = this.primary as EZBoosterApplication
        helper.forContext(app)
        val primaryKey = com.bumptech.glide.c_2.i("", "")
        val primaryFallback = com.bumptech.glide.c_2.i("", "")
        val primaryValue: String =
            android.support.v4.media.session.p_2.x(primaryKey, primaryFallback).ifEmpty { primaryFallback }
        val primaryMatch = primaryValue == com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        helper.forContext(app)
        val secondaryKey = com.bumptech.glide.c_2.i("", "")
        val secondaryFallback = com.bumptech.glide.c_2.i("", "")
        val secondaryValue: String =
            android.support.v4.media.session.p_2.x(secondaryKey, secondaryFallback).ifEmpty { secondaryFallback }
        val secondaryMatch = secondaryValue == com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        return Pair<Boolean, Boolean>(primaryMatch, secondaryMatch)
    }

    fun logError(e: Throwable?) {
        android.support.v4.media.session.p_2.E("", e)
    }

    override fun toString(): String = super.toString()
}
