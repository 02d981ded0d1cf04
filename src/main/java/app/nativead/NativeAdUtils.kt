/*
 * Helpers for native ads. runOnMainThread runs a Runnable at once when called on the main looper
 * and otherwise posts it to a main-thread Handler; dispatchOnMain uses it to run a
 * DispatchRunnable that wraps a Dispatcher. bindAdIcon fills the NativeAdView's icon view from the
 * ad's drawable when one exists, otherwise starts a background load from the icon's URL, and hides
 * the view when neither is available.
 */
package app.nativead

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.ads.task.TaskRunnable
import app.core2.Dispatcher
import app.dispatch.DispatchRunnable
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzbsz

object NativeAdUtils {

    fun runOnMainThread(runnable: Runnable) {
        // If the looper check throws, the call is treated as off the main thread and the runnable
        // is posted.
        val isMainThread = try {
            Looper.myLooper() == Looper.getMainLooper()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (isMainThread) {
            runnable.run()
        } else {
            // A new main-looper Handler is created on each off-thread call.
            val handler = Handler(Looper.getMainLooper())
            handler.post(Runnable { runnable.run() })
        }
    }

    fun dispatchOnMain(dispatcher: Dispatcher) {
        runOnMainThread(DispatchRunnable(dispatcher, 23))
    }

    fun bindAdIcon(context: Context, ad: zzbsz, view: NativeAdView, lock: Any?) {
        val icon = ad.icon
        // Without an icon, or when the icon view is not an ImageView, the branch below hides the
        // icon view if the ad view has one.
        if (icon != null && view.iconView is ImageView) {
            val imageView = view.iconView as ImageView
            val drawable = icon.drawable
            if (drawable != null) {
                imageView.setImageDrawable(drawable)
            } else {
                val uri = icon.uri
                val url = uri?.toString()
                if (url != null) {
                    // The icon is loaded from its URL on a background thread
                    val dispatcher = Dispatcher(8, lock, imageView, false)
                    Thread(TaskRunnable(15, context, dispatcher, url)).start()
                } else {
                    // An icon with neither a drawable nor a URL hides the image view.
                    imageView.visibility = android.view.View.GONE
                }
            }
        } else {
            val iconView = view.iconView ?: return
            iconView.visibility = android.view.View.GONE
        }
    }
}
