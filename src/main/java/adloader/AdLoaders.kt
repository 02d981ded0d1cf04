package adloader

import android.app.Dialog

/** The ad-loading dialog on screen, if any (the app-open ad is not shown over it). */
object AdLoaders {
    @JvmField
    var current: Dialog? = null
}
