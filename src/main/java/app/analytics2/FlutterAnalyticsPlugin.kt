/*
 * Holds the process-wide state for the Flutter side and starts it: initialize restores stored
 * referrer data, starts referrer lookups, launches the Dart entry point with the app's signature
 * hash appended to its arguments, then publishes engineHolder, resultCallback and channel and
 * registers message-channel handlers. AnalyticsBridge and sendEvent read those fields, so they do
 * little until initialize has returned. setUserProperty writes Firebase user properties for
 * setParams and initialize, records each pair in campaigns, and checks that map to block further
 * writes of the campaign key.
 */
package app.analytics2

import actions.TaggedAction
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.os.Trace
import app.util2.CalendarHelper
import callbacks.TaggedCallback
import codec.ChannelCodec
import com.google.firebase.analytics.FirebaseAnalytics
import engine.FlutterEngineHost
import entry.EntryPoint
import handlers.TaggedHandler
import injection.Injector
import io.flutter.embedding.engine.FlutterJNI
import app.logging.ActivityLifecycleHandler
import listeners.TaggedListener
import loader.BundleLoader
import org.json.JSONObject
import referrer.MetaReferrerTask
import referrer.ReferrerInfo
import referrer.ReferrerPrefs
import referrerclient.ReferrerClient
import runnables.TaggedRunnable
import tracing.TraceNames
import java.util.Objects
import kotlin.concurrent.thread

object FlutterAnalyticsPlugin {

    // ── State fields ──
    var engineHolder : FlutterEngineHost? = null
    /**
     * Set only at the end of initialize; sendEvent returns without effect while it is null.
     */
    var channel           : AdCallback?    = null

    /** Application set by initialize. */
    var application                : Application?  = null

    /** Callback passed to initialize; remote config lookups are made only while it is set. */
    var resultCallback    : CalendarHelper?     = null

    // ── Constants ──
    val placeholder = com.bumptech.glide.c_2.i("", "")

    // ── Params accumulator ──
    val campaigns : MutableMap<String, String> = java.util.LinkedHashMap()
    val referrers : MutableMap<String, String> = java.util.LinkedHashMap()

    // ── setParams(json) ──
    // When the flag key is set, every other string value is stored as a user property.
    fun setParams(application: Application, json: JSONObject): Boolean {
        // Returns the flag's boolean value, false when the key is absent;
        // AnalyticsBridge.logFirebaseEvent treats true as handled and skips event logging.
        var enabled: Boolean
        try {
            val flagKey = com.bumptech.glide.c_2.i("", "")
            enabled = json.optBoolean(flagKey)
            if (enabled) {
                for (key in json.keys()) {
                    // The flag itself is not stored, and non-string values are skipped silently.
                    if (key == flagKey) continue
                    val value = json.opt(key) ?: continue
                    if (value !is String) continue
                    setUserProperty(application, key, value)
                    if (resultCallback == null) {
                        com.bumptech.glide.c_2.i("", "")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure part-way leaves properties already written in place but reports false, so
            // the caller goes on to treat the JSON as an event.
            enabled = false
        }
        return enabled
    }

    // ── initialize(activity) ──

    fun initialize(activity: Application, args: List<String>, callback: CalendarHelper) {
        // Stored first, while resultCallback stays null until the Dart entry point has started;
        // AnalyticsBridge checks both.
        application   = activity

        val engine    = FlutterEngineHost(activity)
        // The bundle path comes from the loader's asset directory; the cast throws if the injected
        // loader is not a BundleLoader.
        val config    = EntryPoint(
            (Injector.instance().loader as BundleLoader).appInfo.assetsDir as String,
            com.bumptech.glide.c_2.i("", "")
        )

        // Restore the stored referrer state and start the referrer lookup.
        try {
            var campaign = ""
            val appContext = activity.applicationContext
            appContext as Application
            // Restores saved referrer state; -1 and empty strings are the defaults when nothing
            // has been stored.
            ReferrerPrefs.buFlag = ReferrerPrefs.prefs(appContext).getInt("bu_flag", -1)
            ReferrerPrefs.referrer = ReferrerPrefs.prefs(appContext).getString("fl_referrer", "") ?: ""
            ReferrerPrefs.metaReferrer = ReferrerPrefs.prefs(appContext).getString("fl_meta_referrer", "") ?: ""
            ReferrerInfo.setReferrers(ReferrerPrefs.referrer, ReferrerPrefs.metaReferrer)
            ReferrerPrefs.loadMeta(appContext)
            val buFlag = ReferrerPrefs.buFlag
            val metaInstallId = ReferrerPrefs.metaInstallId
            // A stored flag together with a stored referrer takes the first path; otherwise the
            // meta campaign is restored when a meta install id exists, and a referrer connection
            // is made in either case.
            if (buFlag != -1 && ReferrerPrefs.referrer.isNotEmpty()) {
                val tracker = ReferrerPrefs.tracker.value
                val referrerClient = ReferrerClient(appContext)
                referrerClient.connect(TaggedAction(referrerClient, tracker, metaInstallId, appContext, 20))
            } else {
                if (metaInstallId.isNotEmpty()) {
                    try {
                        val stored = ReferrerPrefs.prefs(appContext).getString("fl_meta_campaign", "")
                        if (stored != null) {
                            campaign = stored
                        }
                        // Republishes the saved campaign as a user property; MetaReferrerTask then
                        // runs on its own thread, so initialize does not wait for it.
                        if (campaign.isNotEmpty()) {
                            setUserProperty(appContext, "campaign", campaign)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    thread(block = MetaReferrerTask(appContext))
                }
                val referrerClient = ReferrerClient(appContext)
                referrerClient.connect(TaggedListener(17, referrerClient, appContext))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ReferrerInfo.callback = TaggedCallback(8)
        val engineArgs = args.toMutableList()
        // Produces the decimal hashCode of the first signature, or "-1" when there are none or the
        // package lookup fails; only NameNotFoundException is caught. The value becomes the last
        // engine argument.
        val signatureHash = try {
            // 64 = signatures flag of getPackageInfo
            val signatures = activity.packageManager.getPackageInfo(activity.packageName, 64).signatures
            if (signatures != null && signatures.isNotEmpty()) {
                signatures.first().hashCode().toString()
            } else {
                "-1"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "-1"
        }
        engineArgs.add(signatureHash)

        val dartRunner = engine.dartRunner
        // The entry point runs only when the runner is not yet running; isRunning is set only
        // after the run call returns, so a failed start leaves it false.
        if (!dartRunner.isRunning) {
            Trace.beginSection(TraceNames.sectionName(""))
            try {
                Objects.toString(config)
                (dartRunner.jni as FlutterJNI).runBundleAndSnapshotFromLibrary(
                    config.bundlePath, config.functionName, null, dartRunner.assets as AssetManager, engineArgs
                )
                dartRunner.isRunning = true
            } catch (e: Throwable) {
                // On failure the trace section is still closed, any error from closing it is
                // attached as suppressed, and the original exception is rethrown, which also skips
                // every assignment below.
                try {
                    Trace.endSection()
                } catch (e1: Throwable) {
                    e.addSuppressed(e1)
                }
                throw e
            }
            Trace.endSection()
        }

        // Reached only after a successful start; from here isEnabled, initService, the lookups in
        // buildDeviceInfo and sendEvent stop returning early.
        engineHolder = engine
        resultCallback = callback
        // The same AdCallback serves sendEvent and the lifecycle handler registered next.
        val ch = AdCallback(dartRunner)
        channel  = ch

        // Register lifecycle callback
        activity.registerActivityLifecycleCallbacks(
            ActivityLifecycleHandler(ch, 1)
        )

        // Registers the message channels on the Dart runner.
        engineHolder?.dartRunner?.let { h ->
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), MainApiCodec.get(), null, 21).setHandler(TaggedHandler(29))
            // Each registration binds a handler to a channel name on the Dart runner: MainApiCodec
            // serves TaggedHandler(29) and ChannelHandler 0 to 4, AdApiCodec serves 7 to 10, and
            // ConfigApiCodec serves 5 and 6, so handler numbers do not follow registration order.
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), MainApiCodec.get(), null, 21).setHandler(ChannelHandler(0))
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), MainApiCodec.get(), null, 21).setHandler(ChannelHandler(1))
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), MainApiCodec.get(), null, 21).setHandler(ChannelHandler(2))
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), MainApiCodec.get(), null, 21).setHandler(ChannelHandler(3))
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), MainApiCodec.get(), null, 21).setHandler(ChannelHandler(4))
            val adCodec = AdApiCodec.codec
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), adCodec.value as ChannelCodec, null, 21).setHandler(ChannelHandler(7))
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), adCodec.value as ChannelCodec, null, 21).setHandler(ChannelHandler(8))
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), adCodec.value as ChannelCodec, null, 21).setHandler(ChannelHandler(9))
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), adCodec.value as ChannelCodec, null, 21).setHandler(ChannelHandler(10))
            val configCodec = ConfigApiCodec.codec
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), configCodec.value as ChannelCodec, null, 21).setHandler(ChannelHandler(5))
            TaggedAction(h, com.bumptech.glide.c_2.i("", ""), configCodec.value as ChannelCodec, null, 21).setHandler(ChannelHandler(6))
        }
    }

    // ── sendEvent(method, data) ──
    // Posts the call on the channel's handler so it is safe to call from any thread.

    fun sendEvent(method: String, data: String) {
        // Calls made before initialize has finished are dropped, not queued.
        val ch = channel ?: return
        try {
            // An exception while posting is printed and the event is lost.
            ch.handler.post(TaggedRunnable(ch, method, data, 14))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ── setUserProperty(context, key, value) ──
    // every Firebase user property write goes through here.

    fun setUserProperty(context: Context, key: String, value: String) {
        val campaignKey: String
        val isCampaignKey: Boolean
        try {
            // The comparison key is computed first; if that fails the write is abandoned.
            campaignKey = com.bumptech.glide.c_2.i("", "")
            isCampaignKey = key == campaignKey
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            // Once campaigns holds one particular value under the campaign key, later writes to
            // that key are ignored in both the map and Firebase; other keys are always
            // overwritten.
            if (isCampaignKey && campaigns.containsKey(campaignKey)
                    && campaigns[campaignKey] == com.bumptech.glide.c_2.i("", "")) {
                return
            }
            // The map is updated before Firebase is called, so a Firebase failure still leaves the
            // new value recorded.
            campaigns[key] = value

            FirebaseAnalytics.getInstance(context).setUserProperty(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
