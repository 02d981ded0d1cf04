/*
 * Hosts one border light view in a full-screen window that takes no focus or touches. Call
 * configure before attach, because addView takes the params as they stand at that moment. The
 * position and height setters edit the shared params, which reach the window only while it is
 * attached.
 */
package app.window

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView

/**
 * The overlay window that carries the border view: a full-screen, untouchable frame added to a
 * window manager (over one activity, or over the whole system when made from the application).
 */
class HostViewHolder(val context: Context) {

    val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val rootView: FrameLayout = FrameLayout(context)
    val view: View get() = rootView
    /**
     * Defaults to an overlay window type, which shows over other apps; configure switches it to an
     * application window.
     */
    var layoutParams: WindowManager.LayoutParams? = WindowManager.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    /** True once the root is in the window manager. */
    var attached = false
        private set
    val enabled: Boolean get() = attached

    /** Kept when its activity goes away (the application-wide overlay). */
    var retained = false
    var style: String = ""

    /**
     * The border gets a fixed id, so borderView can find it again later from the frame.
     */
    init {
        val border = BorderLightView(context)
        border.id = BORDER_VIEW_ID
        rootView.addView(
            border,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    val borderView: BorderLightView? get() = rootView.findViewById(BORDER_VIEW_ID)

    fun configure(overActivity: Boolean, style: String) {
        this.style = style
        if (overActivity) {
            // This only switches to an application window; passing false leaves the current type,
            // so it never switches back to the overlay.
            layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION
        }
        borderView?.setBorderType(style)
    }

    fun attach() {
        if (attached) return
        try {
            // attached becomes true only if addView returns; a failed add is printed, and a later
            // attach can try again.
            windowManager.addView(rootView, layoutParams)
            attached = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun detach() {
        if (!attached) return
        try {
            windowManager.removeViewImmediate(rootView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared even when removal throws, so the holder counts as detached either way.
        attached = false
    }

    fun destroy() {
        borderView?.stopAnimation()
        rootView.removeAllViews()
    }

    fun update() {
        // Skipped while detached, but the params have still changed, so a later attach uses them.
        if (attached) {
            try {
                windowManager.updateViewLayout(rootView, layoutParams)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    fun applyLayout() = update()

    fun refreshLayout() = update()

    fun updateX(x: Int) {
        layoutParams?.x = x
        update()
    }

    fun updateY(y: Int) {
        layoutParams?.y = y
        update()
    }

    /** Keeps the frame above the navigation bar when [apply] is set. */
    fun applyOffset(apply: Boolean, navigationBarHeight: Int) {
        val params = layoutParams ?: return
        // Example: a 2000-pixel display with a 120-pixel navigation bar gives a 1880-pixel height;
        // false restores full height.
        params.height = if (apply) context.resources.displayMetrics.heightPixels - navigationBarHeight
        else ViewGroup.LayoutParams.MATCH_PARENT
        update()
    }

    companion object {
        const val BORDER_VIEW_ID = 2131296393

        @JvmStatic
        fun from(activity: Activity): HostViewHolder = HostViewHolder(activity)
    }
}
