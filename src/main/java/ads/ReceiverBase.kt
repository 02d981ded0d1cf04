/*
 * Keeps an ad slot's listener list and a weak reference to its activity, and gives subclasses
 * overridable lifecycle hooks. Each hook calls c_2.i around a getLabel() call whose result is
 * dropped, and getLabel falls back to the subclass's getName. Listeners join through addListener
 * and are reached only by the notify methods, each of which walks a snapshot of the list.
 */
package ads

import app.adevents.AdEventListener
import com.bumptech.glide.c_2

import android.app.Activity
import java.lang.ref.WeakReference

/** Base of the ad slots: the listeners of the slot, the activity it works for, and log points of its states. */
abstract class ReceiverBase {

    // The listeners of this ad slot
    val holder: ArrayList<AdEventListener> = ArrayList()
    // The activity the slot loads and shows for
    var context: WeakReference<Activity>? = null

    abstract fun isEnabled(): Boolean

    open fun onCreate() {
        c_2.i("", "")
        getLabel()
        c_2.i("", "")
        c_2.i("", "")
    }

    open fun onStop() {
        c_2.i("", "")
        getLabel()
        c_2.i("", "")
        c_2.i("", "")
    }

    open fun onDestroy() {
        c_2.i("", "")
        getLabel()
        c_2.i("", "")
        c_2.i("", "")
    }

    open fun onResume() {
        c_2.i("", "")
        getLabel()
        c_2.i("", "")
        c_2.i("", "")
    }

    open fun onPause() {
        c_2.i("", "")
        getLabel()
        c_2.i("", "")
        c_2.i("", "")
    }

    open fun onRestart() {
        c_2.i("", "")
        getLabel()
        c_2.i("", "")
        c_2.i("", "")
    }

    /**
     * Besides the steps the other hooks share, this one passes the visibility flag to logFlag
     * right after getLabel.
     */
    open fun onVisibilityChanged(visible: Boolean) {
        c_2.i("", "")
        getLabel()
        logFlag(visible)
        c_2.i("", "")
        c_2.i("", "")
        c_2.i("", "")
    }


    open fun onMessage(msg: String) {
        c_2.i("", "")
        getLabel()
        c_2.i("", "")
        c_2.i("", "")
    }

    /**
     * Subclasses may override this to return a label other than getName(); every hook here calls
     * it but keeps no result.
     */
    open fun getLabel(): String = getName()
    abstract fun getName(): String

    open fun addListener(listener: AdEventListener?) {
        // A null listener is ignored, and one already present by equals is not added again, so
        // each event reaches it once.
        if (listener == null) return
        val listeners = holder
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    open fun clearListeners() {
        holder.clear()
    }

    open fun notifyAdLoaded() {
        // Iterating a copy means a listener that adds or removes listeners inside its callback
        // causes no ConcurrentModificationException on holder; every notify method below works the
        // same way.
        for (listener in ArrayList(holder)) {
            listener.onLoaded()
        }
    }

    open fun notifyAdClosed() {
        for (listener in ArrayList(holder)) {
            listener.onAdClose()
        }
    }

    open fun notifyAdShown() {
        for (listener in ArrayList(holder)) {
            listener.onRetry()
        }
    }

    open fun notifyAdClicked() {
        for (listener in ArrayList(holder)) {
            listener.onShown()
        }
    }

    open fun notifyAdMuted(muted: Boolean) {
        for (listener in ArrayList(holder)) {
            listener.onLoadResult(muted)
        }
    }

    open fun notifyAdVolume(muted: Boolean) {
        for (listener in ArrayList(holder)) {
            listener.onFinished(muted)
        }
    }

    open fun onStart() = onStart(this)

    open fun onDestroy2() {
        c_2.i("", "")
        getLabel()
        c_2.i("", "")
        c_2.i("", "")
    }

    companion object {
        @JvmStatic
        fun logFlag(value: Boolean) {
            val first: String
            val second: String
            if (value) {
                first = ""
                second = ""
            } else {
                first = ""
                second = ""
            }
            c_2.i(first, second)
        }

        @JvmStatic
        fun markHidden(base: ReceiverBase) {
            c_2.i("", "")
            base.getLabel()
            c_2.i("", "")
        }

        @JvmStatic
        fun onStart(base: ReceiverBase) {
            c_2.i("", "")
            base.getLabel()
            c_2.i("", "")
            c_2.i("", "")
        }
    }

}
