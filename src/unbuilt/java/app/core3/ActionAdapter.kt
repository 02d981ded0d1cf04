// Not built (listed in /work/tools/stay-out.txt): the app kinds of this merged class are built from ActionAdapterAppKinds.kt beside it; edit that file.
package app.core3

import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bytedance.sdk.component.fFV.rk.AXL
import com.bytedance.sdk.component.fFV.rk.Pa
import com.bytedance.sdk.component.fFV.rk.aAs
import com.bytedance.sdk.component.fFV.rk.fFV_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.measurement.internal.zziv
import com.google.android.gms.tasks.Task
import com.meta.ads.internal.BaseCEAdxRewarded
import crash.CrashHandler
import crash.CrashReporter
import crash.CrashTask
import crash.ReportTask
import crash.TaskAwaiter
import downloads.DownloadTask
import feedback.MessageBar
import seekbar.ProgressListener
import java.io.IOException
import java.io.InputStream
import java.util.Objects
import lighting.BorderTypeListener
import menu.MenuCallback
import menu.MenuModel
import app.analytics.AnalyticsTracker
import org.json.JSONException
import org.json.JSONObject
import config.ThemeSettings as LightingPreferences
import purchases.AcknowledgeSession
import purchases.DialogState
import recording.EventRecorder
import reporting.ReporterRegistrar
import results.PurchaseResult
import results.ResultCallback
import app.booster.actions.BoosterFragment
import screens.ProgressCallback
import app.booster.actions.ProgressState
import app.booster.actions.ViewModelSupplier
import settings.SettingsProvider
import app.permissions.PreferenceStore as PrefsRegistry
import text.TextFormatter
import tracking.EventLogger
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView

/**
 * Routes many unrelated callback interfaces through one object whose only state is target. Each
 * method casts target to the type it needs, such as DownloadTask, CrashReporter, BoosterFragment,
 * Toolbar or MellaBexActivity. An instance therefore only serves the callbacks that match what it
 * holds, and any other call throws ClassCastException.
 */
class ActionAdapter : aAs, OnUserEarnedRewardListener, MenuCallback, ProgressListener, BorderTypeListener, ResultCallback, EventLogger, ReporterRegistrar, EventRecorder {
    /**
     * Set by a constructor or replaced by attachReporter. After the no-argument constructor it
     * stays null until attachReporter runs, so methods that cast it without a null check fail
     * until then.
     */
    var target: Any?

    constructor() {
        target = null
    }

    constructor(value: Any?) {
        target = value
    }

    /**
     * Transport failure before any response: the download is failed with code 30000 and the
     * exception message, and nothing is written.
     */
    override fun rk(call: fFV_2, error: IOException) {
        DownloadTask.fail(target as DownloadTask, 30000, error.message)
    }

    /**
     * Streams the response body into the task's output file from startOffset onward, then
     * completes the task in the finally block. A null response fails with 30002 and a missing body
     * stream with 30003. Any throwable while reading fails with 30001. An unsuccessful response
     * fails with the response's own aAs() code and rQf() text.
     */
    override fun rk(call: fFV_2, response: Pa?) {
        if (response == null) {
            DownloadTask.fail(target as DownloadTask, 30002, "response is empty")
            return
        }
        var axl: AXL? = null
        var inputStream: InputStream? = null
        try {
            val downloadTask = target as DownloadTask
            // Stored on the task rather than kept local because the finally block reads it again
            // to decide completion.
            downloadTask.successful = response.DK()
            if (downloadTask.successful) {
                axl = response.lG()
                if (downloadTask.successful && axl != null) {
                    // contentLength is an absolute end position: axl.rk() returning 20000 with
                    // startOffset 100 gives 20100. The flush check below therefore subtracts
                    // startOffset again to get the bytes expected from this response.
                    downloadTask.contentLength = axl.rk() + downloadTask.startOffset
                    inputStream = axl.aAs()
                }
                if (inputStream != null) {
                    // Bytes build up in this 8 KiB buffer across several reads; length is how much
                    // of it is filled.
                    val bArr = ByteArray(8192)
                    var length = 0
                    var lReadLen = 0L
                    var pos = downloadTask.startOffset
                    while (true) {
                        // Each read asks only for the free space, 8192 - length. This is exactly
                        // the distance to the next multiple of 8192, so lReadLen can reach a
                        // multiple but never skip past one. Example with 20000 bytes expected: the
                        // buffer is flushed at 8192, 16384 and 20000, and between flushes length
                        // is lReadLen modulo 8192, so the buffer never overruns.
                        val read = inputStream.read(bArr, length, 8192 - length)
                        if (read == -1) {
                            break
                        }
                        length += read
                        lReadLen += read.toLong()
                        // Flush the buffer every 8 KiB and once the whole content has arrived
                        val isTimeTo =
                            lReadLen % 8192L == 0L || lReadLen == downloadTask.contentLength - downloadTask.startOffset
                        val contentLen = downloadTask.contentLength
                        val startByte = downloadTask.startOffset
                        downloadTask.listener.lgt()
                        downloadTask.listener.kEa()
                        if (isTimeTo) {
                            // The seek and the write run together under the task's lock, so other
                            // code holding downloadTask.lock cannot move the file position between
                            // them. pos then advances by the bytes written and the buffer is
                            // emptied.
                            synchronized(downloadTask.lock) {
                                val output = downloadTask.output
                                downloadTask.listener.lgt()
                                output.seek(pos)
                                output.write(bArr, 0, length)
                                pos += length.toLong()
                                length = 0
                            }
                        }
                    }
                    val startByte2 = downloadTask.startOffset
                    val totalLength = downloadTask.contentLength
                    val contentLen2 = downloadTask.contentLength
                    downloadTask.listener.kEa()
                } else {
                    DownloadTask.fail(downloadTask, 30003, "input_stream is empty")
                }
            } else {
                DownloadTask.fail(downloadTask, response.aAs(), response.rQf())
                axl = null
            }
        } catch (t: Throwable) {
            // The return here still runs the finally block, which closes the streams and can still
            // complete the task.
            DownloadTask.fail(target as DownloadTask, 30001, t.message)
            return
        } finally {
            // Cleanup closes the body stream, axl and the response in that order. It then
            // completes the task only when the response was successful and the destination file's
            // length equals contentLength. A stream that ends early leaves the file shorter, so
            // the task is neither completed nor failed. Any exception during cleanup is swallowed,
            // and a close that throws also skips the completion check.
            try {
                inputStream?.close()
                axl?.close()
                response.close()
                val downloadTask = target as DownloadTask
                if (downloadTask.successful && downloadTask.destination.length() == downloadTask.contentLength) {
                    DownloadTask.complete(downloadTask)
                }
            } catch (t2: Throwable) {
            }
        }
    }

    /**
     * Only an empty or null appId is accepted: the bundle is handed to measurement.D under "auto"
     * and "_err" with the current time, and eventName is ignored. Any other appId throws
     * IllegalStateException.
     */
    override fun logEvent(appId: String?, eventName: String?, bundle: Bundle?) {
        val measurement = target as zziv
        if (TextUtils.isEmpty(appId)) {
            measurement.D("auto", "_err", bundle, true, true, System.currentTimeMillis())
        } else {
            throw IllegalStateException("Unexpected call on client side")
        }
    }

    /**
     * Replaces target, so from then on recordEvent works through this reporter instead of whatever
     * the constructor stored.
     */
    override fun attachReporter(reporter: CrashReporter) {
        target = reporter
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    /**
     * Copies the value to the progress bar and marks the indicator selected for any non-zero
     * value; 0.0 leaves it unselected. It then queues a ProgressState with the same value and
     * source on progressEvents.
     */
    override fun onProgressUpdate(progress: Float, fromUser: Boolean) {
        val boosterFragment = target as BoosterFragment
        boosterFragment.progressBar.setProgress(progress)
        val indicator = boosterFragment.indicator
        if (indicator != null) {
            indicator.setSelected(progress != 0.0f)
        }
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        boosterFragment.progressEvents.push(ProgressState(progress, fromUser))
    }

    /**
     * Cancels any running vibration first. A user-driven finish tracks an analytics event and
     * animates from levelBar's current progress to the new value, passing a ProgressCallback and a
     * ViewModelSupplier for the fragment. Otherwise the level is applied at once, and only while
     * the fragment still has a context.
     */
    override fun onProgressFinished(progress: Float, fromUser: Boolean) {
        val boosterFragment = target as BoosterFragment
        val vibration = boosterFragment.vibration
        val vibrator = vibration.vibrator as Vibrator?
        vibrator?.cancel()
        if (fromUser) {
            val action = com.bumptech.glide.c_2.i("", "")
            val category = com.bumptech.glide.c_2.w()
            AnalyticsTracker.track(category, action)
            boosterFragment.animateTo(
                progress,
                boosterFragment.levelBar.progress,
                ProgressCallback(boosterFragment, progress),
                ViewModelSupplier(
                    boosterFragment,
                    5
                )
            )
        } else {
            val context = boosterFragment.contextOrNull()
            if (context != null) {
                BoosterFragment.applyLevel(boosterFragment, context, progress, false)
            }
        }
    }

    /**
     * The response code read through zzb.zze is sent with the intent's extras to the activity's
     * result receiver, when one is set. A warning is logged unless resultCode is -1 and
     * responseCode is 0, so resultCode 0 with responseCode 0 still logs. The activity finishes in
     * every case.
     */
    override fun onDialogFinished(value: Any?) {
        val result = value as PurchaseResult
        val activity = target as ProxyBillingActivityV2
        val intent = result.data
        val responseCode = zzb.zze(intent, "ProxyBillingActivityV2").a
        val resultReceiver = activity.c
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent?.extras)
        }
        val resultCode = result.resultCode
        if (resultCode != -1 || responseCode != 0) {
            val sb = StringBuilder()
            sb.append("Alternative billing only dialog finished with resultCode ")
            sb.append(resultCode)
            sb.append(" and billing's responseCode: ")
            sb.append(responseCode)
            zzb.zzk("ProxyBillingActivityV2", sb.toString())
        }
        activity.finish()
    }

    override fun onCancel() {
    }

    /**
     * Turns the bundle and name into JSON with bundleToJson and posts a ReportTask to the crash
     * handler's worker. The task is stamped with the milliseconds elapsed since the context's
     * startTime. With no reporter attached nothing happens, and a JSONException drops the event
     * silently.
     */
    override fun recordEvent(bundle: Bundle?, name: String) {
        val crashReporter = target as CrashReporter?
        if (crashReporter != null) {
            try {
                val json = "" + bundleToJson(bundle, name)
                val crashContext = crashReporter.context
                val handler = crashContext.handler
                val reportTask = ReportTask(
                    handler,
                    System.currentTimeMillis() - crashContext.startTime,
                    json
                )
                handler.worker.post(reportTask)
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Only passes the angle to the progress bar; unlike onProgressUpdate it queues nothing.
     */
    override fun onDegreeChanged(degree: Float) {
        val boosterFragment = target as BoosterFragment
        boosterFragment.progressBar.setDegree(degree)
    }

    /**
     * When the toolbar has no presenter or its menu is not showing, s() is called on every entry
     * of G.providers. In all cases the menu is then forwarded to the toolbar's O callback, if one
     * is set.
     */
    override fun onMenuChanged(menu: MenuModel) {
        val toolbar = target as Toolbar
        val presenter = toolbar.a_4.t
        if (presenter == null || !presenter.isMenuShowing()) {
            for (provider in toolbar.G.providers) {
                (provider as androidx.fragment.app.E_2).a.s()
            }
        }
        val callback = toolbar.O
        if (callback != null) {
            callback.onMenuChanged(menu)
        }
    }

    /**
     * Only index 0 and 1 change borderType, each to its own fixed value; any other index keeps the
     * current one. That value is stored twice, as borderType and as borderStyle, both in memory
     * and under separate preference keys. It is then pushed to the border view, the renderer and
     * the type adapter, skipping whichever is null.
     */
    override fun onBorderTypeSelected(index: Int, type: String) {
        val activity = target as MellaBexActivity
        if (index != 0) {
            if (index == 1) {
                activity.borderType = com.bumptech.glide.c_2.i("", "")
            }
        } else {
            activity.borderType = com.bumptech.glide.c_2.i("", "")
        }
        val holder = LightingPreferences.holder
        val preferences = holder.obtain(activity)
        val borderType = activity.borderType
        preferences.borderType = borderType
        val registry = PrefsRegistry.MANAGER
        registry.getNamedPreferences(preferences.prefsContext, preferences.prefsName).putString2(LightingPreferences.BORDER_TYPE_KEY, borderType)
        // holder.obtain is called again for the second write, and both writes read
        // activity.borderType with nothing changing it in between, so the two keys get the same
        // string.
        val preferences2 = holder.obtain(activity)
        val borderStyle = activity.borderType
        preferences2.borderStyle = borderStyle
        registry.getNamedPreferences(preferences2.prefsContext, preferences2.prefsName).putString2(LightingPreferences.BORDER_STYLE_KEY, borderStyle)
        val view: BorderLightView? = activity.findBorderView()
        if (view != null) {
            view.setBorderType(activity.borderType)
        }
        val renderer = activity.renderer
        if (renderer != null) {
            renderer.applyBorderType(activity.borderType)
        }
        val typeAdapter = activity.typeAdapter
        if (typeAdapter != null) {
            typeAdapter.selectType(activity.borderType)
        }
    }

    /**
     * Code 200 logs success under the session's tag; any other code is logged with its message,
     * e.g. 500 and "x" give "acknowledgePurchase error:500 # x".
     */
    fun onAcknowledgeResult(code: Int, message: String?) {
        val platform = target as io.flutter.plugin.platform.d_2
        if (code == 200) {
            val session = platform.a as AcknowledgeSession
            DialogState.log(session.tag, "acknowledgePurchase OK")
        } else {
            val session = platform.a as AcknowledgeSession
            val text = "acknowledgePurchase error:$code # $message"
            DialogState.log(session.tag, text)
        }
    }

    /**
     * Locks on the crash handler, so concurrent calls here are handled one at a time. It posts a
     * CrashTask with the current time, error, thread and settings to the handler's worker, then
     * blocks the crashing thread until TaskAwaiter.await returns. Any exception from the wait is
     * swallowed, so the method still returns.
     */
    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, error: Throwable) {
        val handler = target as CrashHandler
        synchronized(handler) {
            Objects.toString(error)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            val currentTimeMillis = System.currentTimeMillis()
            val task: Task<*> = handler.worker.postTask(CrashTask(handler, currentTimeMillis, error, thread, settingsProvider))
            try {
                TaskAwaiter.await(task)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The reward reaches the ad's own listener only when one is set; otherwise it is dropped.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        val rewarded = target as BaseCEAdxRewarded
        // Synthetic accessor for the ad's private reward callback
        if (BaseCEAdxRewarded.`access$100`(rewarded) != null) {
            BaseCEAdxRewarded.`access$100`(rewarded).onUserEarnedReward(item)
        }
    }

    /**
     * Always returns false.
     */
    override fun onMenuItemClick(menu: MenuModel, item: MenuItem): Boolean {
        (target as Toolbar).O
        return false
    }

    /**
     * Calls MessageBar.vibrate on the fragment's vibration first. Then, only while the fragment
     * has a context, it shows a message made from stringFor(2131820596), two fixed pieces of text
     * and the thumb's progress cut to an integer, e.g. 42.9 becomes 42.
     */
    override fun start() {
        val boosterFragment = target as BoosterFragment
        MessageBar.vibrate(boosterFragment.vibration, null, 0, 1)
        if (boosterFragment.contextOrNull() != null) {
            val label = boosterFragment.stringFor(2131820596)
            val progress = boosterFragment.thumb.progress.toInt()
            boosterFragment.showMessage(
                TextFormatter.builderOf(label).append(
                    com.bumptech.glide.c_2.i("", "")
                ).append(progress).append(com.bumptech.glide.c_2.i("", ""))
                    .toString(), true
            )
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle?, name: String?): String {
            val jSONObject = JSONObject()
            val jSONObject2 = JSONObject()
            for (key in bundle!!.keySet()) {
                jSONObject2.put(key, bundle.get(key))
            }
            jSONObject.put("name", name)
            jSONObject.put("parameters", jSONObject2)
            return jSONObject.toString()
        }
    }
}
