package app.overlay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Looper
import android.os.Message
import app.setting.callbacks.DispatchHandler
import app.window.HostViewHolder
import app.window.ScreenConfigListener
import app.ads.MultiTaskRunner
import config.ThemeSettings
import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView
import java.lang.ref.WeakReference

/**
 * Keeps the overlay windows that show the lit border: one per activity (attached while the light
 * is on) and the application-wide one under [key], shown or hidden through [handler].
 */
class BorderViewRegistry private constructor(val application: Application) {

    /** Overlay windows by activity class name, or [key] for the application-wide one. */
    val views: MutableMap<String, HostViewHolder> = LinkedHashMap()
    val holders: MutableMap<String, HostViewHolder> get() = views
    val hostViews: MutableMap<String, HostViewHolder> get() = views

    /** Border views by the same names. */
    val borderViews: MutableMap<String, BorderLightView> = LinkedHashMap()

    /** Names whose window waits for the light to be switched on. */
    val pendingViews: MutableSet<String> = LinkedHashSet()
    val pendingNames: MutableSet<String> get() = pendingViews

    val key: String = APP_KEY
    val activeKey: String get() = key
    var activityRef: WeakReference<*>? = null

    val handler = DispatchHandler(this, Looper.getMainLooper(), 8)

    init {
        // Moves the application-wide window when the screen size changes
        val listener = ScreenConfigListener()
        listener.config = MultiTaskRunner(key, application, this)
        application.registerComponentCallbacks(listener)
    }

    fun currentStyle(): String = ThemeSettings.getInstance(application).borderType

    /** Registers an activity's window; it shows when the light is on. */
    fun attach(holder: HostViewHolder, context: Context, retained: Boolean, name: String) {
        views[name]?.let { if (it !== holder) { it.detach(); it.destroy() } }
        holder.retained = retained
        views[name] = holder
        if (ThemeSettings.getInstance(context).enabled) {
            show(context, name)
        } else {
            pendingViews.add(name)
        }
    }

    fun register(holder: HostViewHolder, context: Context, retained: Boolean, name: String) =
        attach(holder, context, retained, name)

    fun show(context: Context, name: String) {
        val holder = views[name] ?: return
        holder.attach()
        pendingViews.remove(name)
        val border = holder.borderView ?: return
        border.reset()
        border.setVisible(true)
        border.startAnimation()
        borderViews[name] = border
    }

    fun hide(name: String) {
        val holder = views[name] ?: return
        holder.borderView?.setVisible(false)
        holder.detach()
        borderViews.remove(name)
        pendingViews.add(name)
    }

    /** Switches the light on or off over [activity] and over the whole screen. */
    fun update(activity: Activity, enabled: Boolean) {
        val name = activity.javaClass.name
        if (enabled) {
            if (!views.containsKey(name)) {
                val holder = HostViewHolder.from(activity)
                holder.configure(true, currentStyle())
                attach(holder, activity, false, name)
            } else {
                show(activity, name)
            }
        } else {
            for (each in views.keys.toList()) {
                if (each != key) hide(each)
            }
        }
        handler.sendMessage(Message.obtain(handler, 0, enabled))
    }

    /** Re-reads the stored settings into every border view. */
    fun refresh(activity: Activity?, restart: Boolean) {
        for (border in borderViews.values) {
            border.reset()
            if (restart) border.startAnimation()
        }
    }

    fun calculatePosition(context: Context, name: String): Point = Point(0, 0)

    fun navigationBarHeight(): Int? {
        val res = application.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else null
    }

    companion object {
        const val APP_KEY = "application"

        @Volatile
        private var instance: BorderViewRegistry? = null

        @JvmStatic
        fun getInstance(context: Context): BorderViewRegistry =
            instance ?: synchronized(this) {
                instance ?: BorderViewRegistry(context.applicationContext as Application).also { instance = it }
            }
    }
}
