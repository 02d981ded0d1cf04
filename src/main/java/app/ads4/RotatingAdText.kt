/*
 * Base for ad receivers that try an ordered set of texts one request at a time. getNextText
 * returns the entry at index, advance steps to the next one after a failure, and notifyAdClicked
 * and notifyAdShown reset index to 0, so each new cycle starts at the first entry. Banners skip
 * rotation and always use fallback.
 */
package app.ads4

import ads.ReceiverBase
import ads2.BannerAdManager
import android.content.Context
import keys.Key

abstract class RotatingAdText : ReceiverBase() {

    /**
     * Built lazily on the first getNextText and kept; insertion order gives elementAt a stable
     * position for each index.
     */
    var entries: LinkedHashMap<Key, String>? = null

    var index = 0
    var fallback: String = ""

    // Banner ads use the fixed fallback instead of rotating through the entries.
    open fun isRotating(): Boolean {
        return this !is BannerAdManager
    }

    fun getNextText(context: Context): String {
        if (!isRotating()) return fallback
        if (entries == null) entries = buildEntries(context)
        if (entries!!.size <= index) return ""
        val valueToBeReturned = entries!!.values.elementAt(index)
        com.bumptech.glide.c_2.i("", "")
        getLabel()
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        return valueToBeReturned
    }

    override fun getName(): String {
        return getLabel()
    }

    abstract fun buildEntries(context: Context): LinkedHashMap<Key, String>

    final override fun notifyAdClicked() {
        index = 0
        super.notifyAdClicked()
    }

    final override fun notifyAdShown() {
        index = 0
        super.notifyAdShown()
    }

    // Moves to the next entry; returns true when rotation is off or all entries have been tried.
    fun advance(): Boolean {
        if (!isRotating() || !isEnabled()) return true
        // entries is still null when getNextText has never run, so there is nothing to step
        // through.
        if (entries == null) {
            index = 0
            return true
        }
        index++
        if (index >= entries!!.size) {
            index = 0
            return true
        }
        return false
    }
}
