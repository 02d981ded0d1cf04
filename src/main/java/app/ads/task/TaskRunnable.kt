/*
 * Fetches an image over HTTP on whatever thread runs this Runnable and, for kind 15, puts the
 * processed bitmap into the dispatcher's secondary ImageView on the main thread. The fields are
 * typed Any? and cast inside run: IconUrl must be a Context, value a URL string and callback a
 * Dispatcher. Every failure path (a bad status, an undecodable image, a self-redirect or any
 * thrown error) ends in NativeAdUtils.dispatchOnMain(d). A 302 response instead starts a fresh
 * TaskRunnable on a new thread for the Location target.
 */
package app.ads.task

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import app.nativead.NativeAdUtils
import app.core2.Dispatcher
import lanrilor.soundspeaker.louder.R

// Kind 15 downloads a native ad's icon (the other kinds were SDK internals: InMobi, fonts, tasks).
class TaskRunnable(val IconUrl:Any?, val value:Any?, val callback:Any?, val kind:Int): Runnable
{
    // Puts kind first and maps the arguments onto the primary constructor; the redirect branch
    // uses it to pass the same Context and Dispatcher to the child task.
    constructor(kind:Int, IconUrl:Any?, callback:Any?, value:String) :
            this(IconUrl, value, callback, kind)

    override fun run() {
    // For any kind other than 15, run does nothing.
    when(kind) {
        15-> {
            // Downloads the image, scales it to the icon width and hands it to the dispatcher
            val headUrl = value as String
            val d = callback as Dispatcher
            var stream: InputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val url = URL(headUrl)
                connection =
                    url.openConnection() as HttpURLConnection
                // Timeouts are in milliseconds; exceeding either one throws and lands in the catch
                // block.
                connection.connectTimeout = 10_000
                connection.readTimeout = 30_000
                connection.requestMethod = "GET"
                val responseCode = connection.responseCode
                val v = IconUrl as Context
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        stream = connection.inputStream
                        val bitmap = BitmapFactory.decodeStream(stream)
                        // decodeStream returns null for bytes it cannot decode, and rejecting zero
                        // sizes keeps the ratio below finite.
                        if (bitmap == null || bitmap.isRecycled
                            || bitmap.width == 0 || bitmap.height == 0) {
                            NativeAdUtils.dispatchOnMain(d)
                        } else {
                            val res = v.resources
                            // Both values are in pixels; for example, a 96 px dimension and a 192
                            // px wide image give 0.5, and that factor is passed twice.
                            val l =
                                res.getDimension(R.dimen.max_ad_icon_width) / bitmap.width
                            val scaledBitmap = android.support.v4.media.session.p_2.y(bitmap, l, l)
                            if (scaledBitmap == null || scaledBitmap.isRecycled) {
                                NativeAdUtils.dispatchOnMain(d)
                            } else {
                                // The view is touched only on the main thread, locking d.primary
                                // if set, otherwise d, so it serialises with any code holding the
                                // same lock.
                                NativeAdUtils.runOnMainThread(Runnable {
                                    synchronized(d.primary ?: d) {
                                        (d.secondary as ImageView).setImageBitmap(scaledBitmap)
                                    }
                                })
                            }
                        }
                    }
                    HttpURLConnection.HTTP_MOVED_TEMP -> {
                        // Follow the redirect on a new thread unless it points back to the same URL
                        val redirectUrl = connection.getHeaderField("Location")
                        // The equality check stops a redirect back to its own URL from restarting
                        // endlessly; in that case the dispatcher is notified here.
                        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl != headUrl) {
                            // Only the child task notifies d on this path; this connection is
                            // still closed in finally after the thread starts.
                            Thread(
                                TaskRunnable(
                                    15, (v),
                                    d, redirectUrl
                                )
                            ).start()
                        } else {
                            NativeAdUtils.dispatchOnMain(d)
                        }
                    }
                    else -> {
                        // 图片加载失败
                        NativeAdUtils.dispatchOnMain(d)
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable means errors such as OutOfMemoryError during decoding still
                // notify the dispatcher.
                e.printStackTrace()
                NativeAdUtils.dispatchOnMain(d)
            } finally {
                // Runs on every path; a close failure is only logged so disconnect still happens.
                try {
                    stream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                connection?.disconnect()

            }
        }
    }
    }
}
