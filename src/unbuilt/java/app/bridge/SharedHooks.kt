// Not built (listed in /work/tools/stay-out.txt): the app kinds of this merged class are built from SharedHooksAppKinds.kt beside it; edit that file.
package app.bridge

import ads2.GuideTask
import ads2.NewGuideTask
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.Editable
import android.text.Selection
import android.util.Log
import app.audio2.DynamicsEqualizer
import app.billing3.DelayController
import app.config.AppConfig
import app.emoji.EmojiInputConnection
import app.theme.AdContextHolder
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import lanrilor.soundspeaker.louder.R

class SharedHooks() : app.settings.SettingsJsonParser, app.pool.ObjectFactory, app.diskcache.DiskStore,app.loader.LoaderFactory,app.codec.FileEncoder,com.bumptech.glide.manager.n_2,app.events.EventCallback,
    app.core3.CoreHook, app.stream.ValueWriter,app.menu.MenuCallback,app.motion.FrameSource{
    /**
     * Writes are ignored and get below returns null, so this store never holds an entry; isEmpty
     * reports true to match.
     */
    override fun put(key: app.codec.CacheKey, writer: app.billing.UpgradeHolder){

    }
    override fun isEmpty(): Boolean
    {
        return true
    }
    /**
     * Progress spans the fixed range 0 to 1; hasChanged always reports false, and currentFrame and
     * matchesProgress throw IllegalStateException if called.
     */
    override fun getStartProgress(): Float {
        return 0.0f
    }

    override fun getEndProgress(): Float {
        return 1.0f
    }


    /**
     * Always mode 1, whatever options are passed, including null.
     */
    override fun getEncodeMode(options: app.codec.EncodeOptions?): Int = 1


    override fun onSubMenuOpened(event: app.menu.MenuModel): Boolean = false






    override fun onMenuClosed(event: app.menu.MenuModel, status: Boolean) {

    }


    /**
     * Every value falls back to a default when absent, except features, which is read with
     * getJSONObject and so throws JSONException when the key is missing.
     */
    override fun parseSettings(info: app.prefs.PreferenceHolder, json: org.json.JSONObject): app.settings.Settings
    {
        val settingsVersion: Int = json.optInt("settings_version", 0)
        val cacheDuration: Int = json.optInt("cache_duration", 3600)
        val onDemandUploadRateDouble: Double = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffDouble: Double = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStep: Int = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        // An explicit expires_at is used as is; otherwise expiry is now plus cache_duration
        // seconds in milliseconds, e.g. the default 3600 gives now + 3,600,000. Multiplying by
        // 1000L makes the product a Long, so large durations do not overflow Int.
        val settingsAge:Long= if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            System.currentTimeMillis() + cacheDuration * 1000L
        }

        val sessionTracker: app.session.SessionSettings =
            if (json.has("session")) {
                app.session.SessionSettings(
                    json
                        .getJSONObject("session")
                        .optInt("max_custom_exception_events", 8)
                )
            } else {
                // Without a session object, the empty JSONObject yields the same default of 8
                // custom exception events.
                app.session.SessionSettings(
                    org.json.JSONObject()
                        .optInt("max_custom_exception_events", 8)
                )
            }

        val usageEvent2 = json.getJSONObject("features")

            // Defaults when a flag is absent: reports are collected, while ANRs and build ids are
            // not.
            val delayAlarm = usageEvent2.optBoolean("collect_reports", true)
            val settingsTime = usageEvent2.optBoolean("collect_anrs", false)
            val behavior4 = usageEvent2.optBoolean("collect_build_ids", false)

                    val section56c =
                        app.settings.FeatureFlags(
                            delayAlarm,
                            settingsTime,
                            behavior4
                        )

                    return app.settings.Settings(
                        settingsAge,
                        sessionTracker,
                        section56c,
                        onDemandUploadRateDouble,
                        onDemandBackoffDouble,
                        onDemandBackoffStep
                    )


    }


    /**
     * Each call returns a new ObjectHolder; nothing is reused here.
     */
    override fun create(): Any {
        return app.engine.ObjectHolder()
    }

    override fun matchesProgress(args: Float): Boolean
    {
       throw IllegalStateException("not implemented")
    }



    override fun currentFrame(): app.keyframe.Keyframe {
      throw IllegalStateException("not implemented")
    }

    override fun hasChanged(args: Float): Boolean = false

    override fun transfer(source: app.messaging.MessageBar, target: app.messaging.MessageBar) {
        // Only the target changes: it is bound to null, and source is left as it was.
        target.bind(null)
    }


    override fun onEvent(code: Int, payload: Serializable?) {
        // For codes 6 to 8 the payload is cast to Throwable, so a non-Throwable payload with those
        // codes throws ClassCastException; other codes are ignored.
        if (code == 6 || code == 7 || code == 8){
            val errorStream = payload as Throwable?
        }

    }

    override fun encode(data: Any, file: File, options: app.codec.EncodeOptions): Boolean {
        // data must be a WeakValueRef whose referent is a GifDrawable backed by a GifFrameSource;
        // a wrong type or a cleared reference throws instead of returning false.
        val resolvedBuffer = ((data as app.engine.WeakValueRef<*>).get() as app.gif.GifDrawable).state.frameLoader as app.gif.GifFrameSource
        // The read-only view shares the decoder's bytes but has its own position, so writing it
        // out does not move the decoder's buffer.
        val byteBuffer =  resolvedBuffer.decoder.rawData.asReadOnlyBuffer()
        // The file receives the decoder's raw bytes unchanged; only IOException turns into false.
        return try {
            app.bytes.ByteBufferUtils.writeToFile(byteBuffer, file)
            true
        } catch (e: IOException) {
            Log.isLoggable("GifEncoder", 5)
            false
        }
    }


    /**
     * Lookups always miss.
     */
    override fun get(key: app.codec.CacheKey) = null as File?

    override fun build(context: app.loader.RegistryHost): app.loader.Loader
    {
        // Wraps the registry's ImageUrl-to-InputStream loader in an ImageLoaderFactory, passing 1
        // as its second argument.
        return app.loader.ImageLoaderFactory(context.buildLoader(app.loader.ImageUrl::class.java, InputStream::class.java),1)

    }

    companion object
    {
        // Both slots are nullable, so readers must handle null.
        @JvmField
        var primary: SharedHooks? = null
        @JvmField
        var secondary: SharedHooks? = null

        @JvmStatic
        @Throws(IOException::class)
        fun openUrlConnection(urlString: String): app.net.HttpResponse {
            // A malformed string throws MalformedURLException, itself an IOException, and so does
            // a failed connect; the connection is handed to HttpResponse still open, with no
            // disconnect here.
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()

            return app.net.HttpResponse(connection)

        }

        @JvmStatic
        fun deleteEmojiAroundCursor(
            inputConnection: EmojiInputConnection,
            editable: Editable?,
            offsetBefore: Int,
            offsetAfter: Int,
            atomic: Boolean
        ): Boolean {
            var start: Int
            var end: Int
            // A null Editable, a negative offset, no cursor or a selected range each return false
            // with nothing deleted.
            if (editable == null || offsetBefore < 0 || offsetAfter < 0) {
                return false
            }
            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            if (atomic) {
                // Offsets count code points: a surrogate pair is one step, an unpaired surrogate gives -1.
                var remaining = Math.max(offsetBefore, 0)
                var low = selectionStart
                var length = editable.length

                var high = selectionEnd
                loop0@ while (true) {
                    // Any invalid starting state sets the backward result to -1, which makes the
                    // whole call return false.
                    if (low < 0 || length < low || remaining < 0) {
                        low = -1
                        break
                    }
                    var lowIsSupplement = false
                    while (true) {
                        if (remaining == 0) {
                            break@loop0
                        }
                        // For text a, high surrogate, low surrogate, b (indexes 0 to 3) with the
                        // cursor at 3 and offsetBefore 1, the walk sees the low surrogate at 2 and
                        // sets lowIsSupplement, then the high surrogate at 1 completes one code
                        // point, giving start 1.
                        val previous = low - 1
                        if (previous < 0) {
                            // Reaching the start of the text clamps start to 0, unless a low
                            // surrogate is still waiting for its high half, which counts as
                            // malformed.
                            low = if (lowIsSupplement) -1 else 0
                            break@loop0
                        }
                        val ch = editable[previous]
                        if (lowIsSupplement) {
                            if (!ch.isHighSurrogate()) {
                                low = -1
                                break@loop0
                            }
                            remaining--
                            lowIsSupplement = false
                        } else if (!ch.isSurrogate()) {
                            remaining--
                        } else if (!ch.isHighSurrogate()) {
                            lowIsSupplement = true
                        } else {
                            // A high surrogate with no pending low half after it is unpaired, so
                            // the backward walk fails.
                            low = -1
                            break@loop0
                        }
                        low = previous
                    }
                }
                var forwardRemaining = Math.max(offsetAfter, 0)
                var length2 = editable.length
                loop2@ while (true) {
                    // The forward walk mirrors the backward one: a high surrogate waits for the
                    // low half after it, and reaching the end clamps to the length unless a pair
                    // is left open.
                    if (high >= 0 && length2 >= high && forwardRemaining >= 0) {
                        var high1 = false
                        while (true) {
                            if (forwardRemaining == 0) {
                                // length is reused from here on to hold the end index.
                                length = high
                                break@loop2
                            }
                            if (high >= length2) {
                                length = if (high1) -1 else length2
                                break@loop2
                            }
                            val ch2 = editable[high]
                            if (high1) {
                                if (!ch2.isLowSurrogate()) {
                                    length = -1
                                    break@loop2
                                }
                                forwardRemaining--
                                high1 = false
                            } else if (!ch2.isSurrogate()) {
                                forwardRemaining--
                            } else if (!ch2.isLowSurrogate()) {
                                high1 = true
                            } else {
                                length = -1
                                break@loop2
                            }
                            high++
                        }
                    } else {
                        length = -1
                        break
                    }
                }
                start = low
                end = length
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Without atomic, offsets count UTF-16 units and are only clamped to the text
                // bounds, so a surrogate pair may be split at this stage.
                start = Math.max(selectionStart - offsetBefore, 0)
                end = Math.min(selectionEnd + offsetAfter, editable.length)
            }
            // Only spans of type v_2 overlapping the range matter; the range is then widened to
            // cover each such span completely.
            val spans =
                editable.getSpans(
                    start,
                    end,
                    androidx.emoji2.text.v_2::class.java
                )
            // With no such span, nothing is deleted and false is returned, even when the range is
            // not empty.
            if (spans != null && spans.isNotEmpty()) {
                for (it in spans) {
                    val spanStart = editable.getSpanStart(it)
                    val spanEnd = editable.getSpanEnd(it)
                    start = Math.min(spanStart, start)
                    end = Math.max(spanEnd, end)
                }
                val validStart = Math.max(start, 0)
                val validEnd = Math.min(end, editable.length)
                // The batch edit makes the input connection see the deletion as one change.
                inputConnection.beginBatchEdit()
                editable.delete(validStart, validEnd)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }

    }

    fun getCrashReporterInstance(context: Context): AppConfig {
        // Lazily creates one shared AppConfig with double-checked locking, synchronizing on this
        // SharedHooks object; only the context of the call that creates it reaches the
        // constructor.
        var instance = AppConfig.instance
        if (instance == null) {
            synchronized(this) {
                instance = AppConfig.instance
                if (instance == null) {
                    instance = AppConfig(context)
                    AppConfig.instance = instance
                }
            }
        }
        return instance!!
    }

    fun getSessionTrackerInstance(): DelayController {
        // Same lazy pattern for DelayController, stored in DelayController.instance.
        var instance = DelayController.instance
        if (instance == null) {
            synchronized(this) {
                instance = DelayController.instance
                if (instance == null) {
                    instance = DelayController()
                    DelayController.instance = instance
                }
            }
        }
        return instance!!
    }

    fun getAnalyticsInstance(context: Context): GuideTask {
        // Same pattern for GuideTask; the context matters only on the call that creates it.
        var instance = GuideTask.instance
        if (instance == null) {
            synchronized(this) {
                instance = GuideTask.instance
                if (instance == null) {
                    instance = GuideTask(context)
                    GuideTask.instance = instance
                }
            }
        }
        return instance!!
    }

    fun getNotificationInstance(context: Activity): NewGuideTask {
        var instance = NewGuideTask.altGuideInstance
        if (instance == null) {
            synchronized(this) {
                instance = NewGuideTask.altGuideInstance
                if (instance == null) {
                    // Built with the activity and a theme resource resolved for R.attr.devControl;
                    // later calls return this same instance, even for other activities.
                    instance = NewGuideTask(context, app.util.AppUtils.resolveThemeResource(AdContextHolder.instance, context, R.attr.devControl, 2131492926))
                    NewGuideTask.altGuideInstance = instance
                }
            }
        }
        return instance!!
    }

    fun getBillingInstance(): DynamicsEqualizer {
        var instance = DynamicsEqualizer.instance
        if (instance == null) {
            synchronized(this) {
                instance = DynamicsEqualizer.instance
                if (instance == null) {
                    instance = DynamicsEqualizer()
                    DynamicsEqualizer.instance = instance
                }
            }
        }
        return instance!!
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException for a package that is not installed; the returned
        // signatures array may be null.
        val info: PackageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return info.signatures
    }
}
