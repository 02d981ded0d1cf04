/*
 * Runs one of several unrelated jobs, picked by kind, and reads IconUrl, value and callback as the
 * argument types of that branch. A caller must pass objects that match the chosen kind, or run()
 * throws a ClassCastException. Most kinds hand the three objects straight to a static helper or a
 * BiConsumer. Kind 1 gives an executor to the EmojiCompat config, kind 14 shows a ConfirmDialog,
 * and kind 15 downloads an image and reports the outcome to a Dispatcher. Any other kind adapts a
 * supplied Task into a TaskCompletionSource.
 */
package app.ads.task

// TaskRunnable as first committed: the merged class with its library roles (ads SDK, Firebase, Glide and datatransport
// internals). Those roles need SDK internals the build doesn't have and nothing of the app calls them, so this copy
// stays out of the build; the app roles are built from TaskRunnable.kt.

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.text.TextUtils
import android.view.ViewGroup
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.A2
import com.inmobi.media.Ab
import com.inmobi.media.Bf
import com.inmobi.media.D8
import com.inmobi.media.Fa
import com.inmobi.media.J8
import com.inmobi.media.Pd
import com.inmobi.media.S0_2
import com.inmobi.media.Td
import com.inmobi.media.a7_2
import com.inmobi.media.ec
import com.inmobi.media.l2_2
import com.inmobi.media.m6_2
import com.inmobi.media.pf
import com.inmobi.media.r2_2
import com.inmobi.media.v6_2
import com.inmobi.media.we
import com.inmobi.media.za
import com.inmobi.media.ze
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.bumptech.glide.c_2
import app.dispatch.DelayedActivityCheck
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONObject
import app.listener.TaskResultListener
import app.emoji.EmojiConfigFactory
import app.loader.BackgroundFontLoader
import app.tasks.TaskSupplier
import app.action.ActionCallback
import app.util.AppUtils
import app.nativead.NativeAdUtils
import app.core2.Dispatcher
import app.analytics2.AdCallback
import app.collections.CollectionHelpers
import app.callback.Callback
import app.callback.ClickCallback
import ads.ConfirmDialog
import lanrilor.soundspeaker.louder.R

/**
 * The three untyped fields have no fixed meaning, because each branch of run() casts them its own
 * way; for example, kind 15 reads IconUrl as a Context, value as the URL string and callback as
 * the Dispatcher.
 */
class TaskRunnableLibrary(val IconUrl:Any?, val value:Any?, val callback:Any?, val kind:Int): Runnable
{
    // Takes kind first and reorders into the primary constructor, so a call such as (15, context,
    // dispatcher, url) stores IconUrl=context, callback=dispatcher and value=url.
    constructor(kind:Int, IconUrl:Any?, callback:Any?, value:String) :
            this(IconUrl, value, callback, kind)

    // Fixes kind at 11 and stores source in callback, which is the slot that branch 11 later casts
    // to v6_2.
    constructor(adData:ec, source:v6_2, value:String) :
            this(adData, value, source, 11)

    override fun run() {
    when(kind) {
        // value must be a non-null String here; callback is passed through unchanged and may be
        // null.
        0->
        {
            (IconUrl as BiConsumer<String, Any?>).accept(value as String, callback)
        }
        1->{
            // Loads the EmojiCompat metadata on the given executor
            val loader = IconUrl as BackgroundFontLoader
            val loaderCallback = value as AppUtils
            val executor = callback as ThreadPoolExecutor

            // Any failure, including the RuntimeException thrown for a missing config, goes to
            // loaderCallback.onError, and then the executor is shut down so it takes no further
            // work.
            try {
                val config = EmojiConfigFactory.buildEmojiFontConfig(loader.context)
                if (config == null) {
                    throw RuntimeException("EmojiCompat font provider not available on this device.")
                }

                val metadataLoader = config.a as androidx.emoji2.text.p_2
                // The executor is assigned while holding the lock on metadataLoader.d, and this
                // happens before the call below, which receives the same executor.
                synchronized(metadataLoader.d) {
                    metadataLoader.f = executor
                }

                config.a.b(androidx.emoji2.text.j(loaderCallback, executor))

            } catch (t:Throwable) {
                loaderCallback.onError(t)
                executor.shutdown()
            }
        }
        2->{
            A2.a(IconUrl as A2, value as ViewGroup,
                callback as Bf)
        }
        3->{
            Ab.a(IconUrl as Ab, value as a7_2,
                callback as JSONObject)
        }
        4->{
            D8.a(IconUrl as D8, value as J8, callback as ViewGroup)
        }
        5->{
            Fa.a(IconUrl as Callback, value as Fa, callback as za)
        }
        6->{
            // This helper takes value first and IconUrl second, the reverse of the field order.
            Pd.c(value as String, IconUrl as Map<String, Any>, callback as Td)
        }
        7->{
            S0_2.a(IconUrl as S0_2, value as ClickCallback, callback as Callback)
        }
        8->{
            m6_2.a(IconUrl as m6_2, value as ec, callback as Context)
        }
        9->{
            pf.a(IconUrl as AdConfig.WebAssetCacheConfig,
                value as pf, callback as Context)
        }
        10->{
            r2_2.a(IconUrl as l2_2, value as r2_2, callback as Handler)
        }
        11->{
            // Branch 11 passes callback before value, which matches the three-argument constructor
            // that puts source into callback.
            v6_2.a(IconUrl as ec, callback as v6_2,
                value as String)

        }
        12->{
            we.a(IconUrl as S0_2, value as we, callback as InMobiAdRequestStatus)
        }
        13->{
            // callback is cast to a nullable Error, so a null callback is allowed for this kind.
            ze.b(IconUrl as InMobiUnifiedIdInterface, value as JSONObject, callback as Error?)
        }
        14->{
            val model = IconUrl as AdCallback
            val name = value as String
            val dataJson = callback as String
            try {
                ConfirmDialog(
                    model.context,
                    c_2.i("", ""),
                    AdCallback.lazyClient.value,
                    null, 21
                ).show(
                    CollectionHelpers.asListOrEmpty(
                        name, dataJson
                    ), ActionCallback(28)
                )
            } catch (e: Exception) {
                // A failure while building or showing the dialog is only printed; no dialog
                // appears and the caller is told nothing.
                e.printStackTrace()
            }
        }
        15-> {
            // Downloads the image, scales it to the icon width and hands it to the dispatcher
            val headUrl = value as String
            // Every path below either posts to d through NativeAdUtils or passes d on to a
            // redirect worker.
            val d = callback as Dispatcher
            var stream: InputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val url = URL(headUrl)
                connection =
                    url.openConnection() as HttpURLConnection
                // These timeouts cap how long this worker can block: 10 s to connect and 30 s to
                // read. A timeout throws and ends in the catch block, which reports failure.
                connection.connectTimeout = 10_000
                connection.readTimeout = 30_000
                connection.requestMethod = "GET"
                val responseCode = connection.responseCode
                val v = IconUrl as Context
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        stream = connection.inputStream
                        val bitmap = BitmapFactory.decodeStream(stream)
                        // A decode that returns null, or a bitmap with zero width or height, is
                        // handled the same as a failed download.
                        if (bitmap == null || bitmap.isRecycled
                            || bitmap.width == 0 || bitmap.height == 0) {
                            NativeAdUtils.dispatchOnMain(d)
                        } else {
                            val res = v.resources
                            // The factor is max_ad_icon_width in pixels divided by the bitmap
                            // width, and the same value is passed for both arguments; for example,
                            // a 64 px dimension and a 256 px wide image give 0.25.
                            val l =
                                res.getDimension(R.dimen.max_ad_icon_width) / bitmap.width
                            val scaledBitmap = android.support.v4.media.session.p_2.y(bitmap, l, l)
                            if (scaledBitmap == null || scaledBitmap.isRecycled) {
                                NativeAdUtils.dispatchOnMain(d)
                            } else {
                                NativeAdUtils.runOnMainThread(
                                    DelayedActivityCheck(27, d, scaledBitmap)
                                )
                            }
                        }
                    }
                    // Only 302 is followed here; 301, 303, 307 and every other code reach the else
                    // branch and count as failure.
                    HttpURLConnection.HTTP_MOVED_TEMP -> {
                        // Follow the redirect on a new thread unless it points back to the same URL
                        val redirectUrl = connection.getHeaderField("Location")
                        // TextUtils.isEmpty also returns true for a null value, so a missing
                        // Location header counts as failure.
                        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl != headUrl) {
                            // The redirect is fetched on a new thread, while this thread falls
                            // through to finally and closes its own connection.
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
                // This catches every Throwable, including a malformed URL, network errors and a
                // failed cast of IconUrl, and reports failure to d.
                e.printStackTrace()
                NativeAdUtils.dispatchOnMain(d)
            } finally {
                // An error while closing is only printed, so disconnect still runs.
                try {
                    stream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                connection?.disconnect()

            }
        }
        else->{
            // Any kind not matched above, including negative values, treats the fields as a
            // supplier, an executor and a completion source.
            val supplier = IconUrl as TaskSupplier
            val executor = value as Executor
            val completionSource = callback as TaskCompletionSource<Any?>
            try {
                (supplier.call() as Task<Any?>).f(executor, TaskResultListener(2, completionSource))
            } catch (e: Exception) {
                // If supplier.call() throws, or returns something that is not a Task, the
                // exception is handed to the completion source's inner object instead of escaping
                // run().
                completionSource.a.r(e)
            }
        }
    }
    }
}
