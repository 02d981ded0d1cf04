/*
 * Repositions a host view when the screen size in dp changes. It keeps the last seen width and
 * height, and does nothing until config is set or while the size is unchanged. The config's
 * activity, panel and host fields supply the view key, a BorderViewRegistry and a Context. The
 * registry computes a new point that is applied to the matching HostViewHolder; for a key that is
 * not the active one, a navigation bar offset is applied or, failing that, a window flag bit is
 * cleared.
 */
package app.window

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration

import app.ads.MultiTaskRunner
import app.overlay.BorderViewRegistry
import config.ThemeSettings

import com.bumptech.glide.c_2

class ScreenConfigListener : ComponentCallbacks {
    /**
     * Changes have no effect until this is assigned; its activity, panel and host are cast to
     * String, BorderViewRegistry and Context, so other types throw ClassCastException.
     */
    @JvmField
    var config: MultiTaskRunner? = null
    @JvmField
    var screenWidth = 0
    @JvmField
    var screenHeight = 0

    override fun onLowMemory() {}

    override fun onConfigurationChanged(configuration: Configuration) {
        val config = config
        if (config == null) {
            return
        }
        // Width and height start at 0, so the first callback with a nonzero size always counts as
        // a change and is recorded.
        if (screenWidth != configuration.screenWidthDp || screenHeight != configuration.screenHeightDp) {
            screenWidth = configuration.screenWidthDp
            screenHeight = configuration.screenHeightDp
            c_2.i("", "")
            c_2.i("", "")
            c_2.i("", "")
            val viewKey = config.activity as String
            val borderViewRegistry = config.panel as BorderViewRegistry
            val context = config.host as Context
            // Together with the next test, this passes only when "key is the active key" and
            // "ThemeSettings is active" are both true or both false.
            if (viewKey == borderViewRegistry.activeKey || !ThemeSettings.mutex.getInstance(context).isActive) {
                if (viewKey != borderViewRegistry.activeKey || ThemeSettings.mutex.getInstance(context).isActive) {
                    val newPoint = borderViewRegistry.calculatePosition(context, viewKey)
                    c_2.i("", "")
                    c_2.i("", "")
                    newPoint.toString()
                    val viewMap = borderViewRegistry.hostViews
                    val viewHolder = viewMap[viewKey] as HostViewHolder?
                    viewHolder?.updateX(newPoint.x)
                    val viewHolder2 = viewMap[viewKey] as HostViewHolder?
                    viewHolder2?.updateY(newPoint.y)
                    if (viewKey != borderViewRegistry.activeKey) {
                        val navigationBarHeight = borderViewRegistry.navigationBarHeight()
                        // When the registry reports a navigation bar height, the holder gets that
                        // offset and the method returns; the flag path below runs only when the
                        // height is null or no holder exists for the key.
                        if (navigationBarHeight != null) {
                            val h = navigationBarHeight.toInt()
                            val viewHolder3 = viewMap[viewKey] as HostViewHolder?
                            if (viewHolder3 != null) {
                                viewHolder3.applyOffset(true, h)
                                return
                            }
                        }
                        val viewHolder4 = viewMap[viewKey] as HostViewHolder?
                        if (viewHolder4 != null) {
                            val params = viewHolder4.layoutParams
                            if (params != null) {
                                // Clears only bit 0x00020000 and keeps the other window flags,
                                // then refreshLayout applies the change.
                                val i = params.flags and 0x00020000.inv()
                                params.flags = i
                                viewHolder4.refreshLayout()
                            }
                        }
                    }
                }
            }
        }
    }
}
