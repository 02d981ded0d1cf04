/*
 * An abstract base whose two untyped fields, holder and context, hold different things depending
 * on the constructor used, and each method casts them to the type it needs. With the no-argument
 * constructor holder is a listener list for addListener and the notify methods. With an
 * ActivityHost, register and unregister keep a lazily made EventReceiver in context. With a
 * Context, wrapMenuItem caches wrappers in a map held in holder. The two-argument form feeds
 * removeRequest and build. If a method is called on an instance made with a constructor that
 * doesn't fit it, the first cast fails.
 */
package ads

// ReceiverBase as first committed: the merged class with its library roles (ads SDK, Firebase, Glide and datatransport
// internals). Those roles need SDK internals the build doesn't have and nothing of the app calls them, so this copy
// stays out of the build; the app roles are built from ReceiverBase.kt.

import loaders.ModelLoader
import loaders.ModelLoaderFactory
import loaders.RegistryHost
import subscriptions.Subscription
import receivers.EventReceiver
import listeners.AdListener
import savedDelay.SupportMenuItem
import app.core3.ActivityHost
import collections.ArrayMap
import menus.StreamVolume
import androidx.fragment.app.Y_2
import com.bumptech.glide.c_2

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.MenuItem

import java.io.File
import java.io.InputStream

abstract class ReceiverBaseLibrary : ModelLoaderFactory<File, InputStream> {

    // What these two hold depends on the constructor that was used
    var holder: Any? = null
    /**
     * Set by the constructor to a Context, or, while a receiver is registered, holding the
     * EventReceiver from register; removeRequest reads it as a Y_2 operation.
     */
    var context: Any? = null

    /**
     * Stores both values as given, for the roles that need a pair: build (data class in holder,
     * Context in context) or removeRequest (Subscription and operation).
     */
    constructor(context: Any?, holder: Any?) {
        this.context = context
        this.holder = holder
    }

    /**
     * Starts an empty listener list for addListener and the notify methods; context stays null.
     */
    constructor() {
        holder = ArrayList<AdListener>()
    }

    /**
     * For wrapMenuItem: holder stays null until the first support menu item makes the cache map.
     */
    constructor(context: Context) {
        this.context = context
    }

    /**
     * For register and unregister: the host gives the Context that registers the receiver, and
     * context later holds that receiver.
     */
    constructor(host: ActivityHost) {
        holder = host
    }


    abstract fun isEnabled(): Boolean

    abstract fun prepare()

    abstract fun createFilter(): IntentFilter

    /**
     * Each lifecycle hook only logs around a getLabel call whose result is dropped; they are open
     * so subclasses can add work.
     */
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
     * Like the other hooks, but it also logs the visibility flag through logFlag.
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

    abstract fun getType(): Int

    abstract fun getLabel(): String
    abstract fun getName(): String

    /**
     * Because unregister first drops any earlier receiver and nulls context, each call that passes
     * the empty-filter check makes a new EventReceiver(this, 5). A filter with no actions leaves
     * nothing registered.
     */
    open fun register() {
        unregister()
        val filter = createFilter()
        if (filter.countActions() == 0) return
        if (context as EventReceiver? == null) {
            context = EventReceiver(this, 5)
        }
        (holder as ActivityHost).context.registerReceiver(context as EventReceiver, filter)
    }

    /**
     * The IllegalArgumentException thrown for a receiver that isn't registered is swallowed, so
     * repeated calls don't fail; context is cleared in both cases.
     */
    open fun unregister() {
        val receiver = context as EventReceiver?
        if (receiver != null) {
            try {
                (holder as ActivityHost).context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // Ignore
            }
            context = null
        }
    }


    /**
     * Each SupportMenuItem is wrapped once and cached by item, so asking again returns the same
     * StreamVolume wrapper. Other items pass through unchanged.
     */
    open fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is SupportMenuItem) {
            var map = holder as ArrayMap<SupportMenuItem, MenuItem>?
            if (map == null) {
                map = ArrayMap<SupportMenuItem, MenuItem>()
                holder = map
            }
            val res = map.getOrDefault(item, null)
            if (res == null) {
                val wrappedItem = StreamVolume(context as Context, item)
                map.put(item, wrappedItem)
                return wrappedItem
            } else {
                return res
            }
        } else {
            return item
        }
    }


    /**
     * A null listener is ignored, and an equal listener is never added twice, so each one gets
     * each notification once.
     */
    open fun addListener(listener: AdListener?) {
        if (listener == null) return
        val listeners = holder as ArrayList<AdListener>
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    open fun clearListeners() {
        (holder as ArrayList<AdListener>).clear()
    }

    open fun notifyAdLoaded() {
        for (listener in holder as ArrayList<AdListener>) {
            listener.onAdLoaded()
        }
    }

    open fun notifyAdClosed() {
        for (listener in holder as ArrayList<AdListener>) {
            listener.onAdClose()
        }
    }

    open fun notifyAdShown() {
        for (listener in holder as ArrayList<AdListener>) {
            listener.onAdShown()
        }
    }

    open fun notifyAdClicked() {
        for (listener in holder as ArrayList<AdListener>) {
            listener.onAdClicked()
        }
    }

    open fun notifyAdMuted(muted: Boolean) {
        for (listener in holder as ArrayList<AdListener>) {
            listener.onAdMuted(muted)
        }
    }

    open fun notifyAdVolume(muted: Boolean) {
        for (listener in holder as ArrayList<AdListener>) {
            listener.onAdVolume(muted)
        }
    }

    /**
     * Calls b on the operation only when this subscription was actually in its set and its removal
     * left the set empty.
     */
    open fun removeRequest() {
        val operation = context as Y_2
        val signals = operation.e
        if (signals.remove(holder as Subscription) && signals.isEmpty()) {
            operation.b()
        }
    }

    /**
     * Asks the registry for two loaders of the same data class, one keyed by File and one by Uri,
     * and joins them with the Context into one loader.
     */
    override fun build(factory: RegistryHost): ModelLoader<File, InputStream> {
        val fileClass = File::class.java
        val dataClass = holder as Class<*>
        val fileLoader = factory.build(fileClass, dataClass)
        val uriLoader = factory.build(Uri::class.java, dataClass)
        val appContext = context as Context
        return FileAndUriLoader(appContext, fileLoader, uriLoader, dataClass)
    }

    companion object {
        /**
         * Picks one of two argument pairs by value, then logs once.
         */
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

        /**
         * A static form of the lifecycle hooks that works on a ReceiverBase passed in.
         */
        @JvmStatic
        fun onStart(base: ReceiverBase) {
            c_2.i("", "")
            base.getLabel()
            c_2.i("", "")
            c_2.i("", "")
        }
    }

}
