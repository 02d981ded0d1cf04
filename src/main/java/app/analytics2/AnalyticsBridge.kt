/*
 * Answers calls from the Dart side through the EventHandler interface: it reports whether a
 * feature can be used, starts the interstitial or native-card ad flow, builds delimited strings of
 * device and lookup values, and turns JSON strings into Firebase events. Every method first reads
 * state held by FlutterAnalyticsPlugin, so nothing here works until
 * FlutterAnalyticsPlugin.initialize has set application and, at its end, resultCallback. Failures
 * are caught and printed rather than thrown, so callers get false, an empty string or no action
 * instead of an exception.
 */
package app.analytics2

import ads3.BannerAdListener
import ads2.InterstitialAdManager
import ads2.NativeCardAdProvider
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.telephony.TelephonyManager
import com.google.android.gms.ads.AdLoader
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import referrer.ReferrerInfo
import referrer.ReferrerPrefs
import java.lang.ref.WeakReference

object AnalyticsBridge : EventHandler {

    // ── isEnabled(eventName) ──
    // determines if a feature is available to the Dart layer.
    override fun isEnabled(eventName: String): Boolean {
        // Returns false before initialize has finished: both application and resultCallback must
        // be set, and resultCallback is only assigned near the end of initialize. An event name
        // that matches neither case also yields false.
        val context = FlutterAnalyticsPlugin.application?.applicationContext ?: return false
        FlutterAnalyticsPlugin.resultCallback ?: return false

        return when (eventName) {
            com.bumptech.glide.c_2.i("", "") -> InterstitialAdManager.getInstance(context).canShowInterstitial(context)
            com.bumptech.glide.c_2.i("", "") -> NativeCardAdProvider.INSTANCE.nativeAd != null
            else -> false
        }
    }

    // ── initService(eventName) ──
    // maps to the InterstitialAdManager/NativeCardAd lifecycle.
    override fun initService(eventName: String) {
        val context = FlutterAnalyticsPlugin.application ?: return
        // Nothing starts until initialize has finished and an activity is available from
        // com.bumptech.glide.c_2.h; both ad branches need that activity.
        FlutterAnalyticsPlugin.resultCallback ?: return
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        val currentActivity = com.bumptech.glide.c_2.h ?: return

        when (eventName) {
            com.bumptech.glide.c_2.i("", "") -> {
                val manager = InterstitialAdManager.getInstance(context)
                // A disabled manager is told so through onDisabled, and no load or show is
                // attempted.
                if (!manager.isEnabled()) {
                    manager.onDisabled()
                    return
                }
                // Held through a WeakReference so the manager does not keep the activity alive
                // after it is destroyed.
                manager.activityRef = WeakReference(currentActivity)
                // Three outcomes, checked in order: a ready ad is prepared and shown; a load in
                // progress is only reported; otherwise not-ready is reported and a new load
                // starts, so a later call can find an ad ready.
                when {
                    manager.canShowInterstitial(currentActivity) -> {
                        manager.prepareShow()
                        manager.show()
                    }
                    manager.isLoading  -> {
                        manager.onStillLoading()
                    }
                    else               -> {
                        manager.onNotReady()
                        manager.loadNextInterstitial(currentActivity)
                    }
                }
            }

            com.bumptech.glide.c_2.i("", "") -> {
                val adProvider = NativeCardAdProvider.INSTANCE
                // The activity is stored on the provider's static field before any load, so the
                // provider has it when the ad arrives.
                NativeCardAdProvider.activity = currentActivity
                val appContext = currentActivity.applicationContext
                com.bumptech.glide.d_2.l(appContext)

                // A new request is made only when nothing is loading, loaded or pending; repeated
                // calls while an ad exists or is on its way do nothing.
                if (!adProvider.isLoading && adProvider.nativeAd == null && adProvider.pendingAd == null) {
                    val safeContext = appContext.applicationContext!!
                    // A pending ad held by the provider is shown instead of loading a new one.
                    if (adProvider.hasPendingAd(safeContext)) {
                        adProvider.showPendingAd(safeContext)
                    } else {
                        try {
                            val builder = AdLoader.Builder(safeContext, adProvider.getAdUnitId(safeContext))
                            builder.withAdListener(BannerAdListener(safeContext))
                            adProvider.loadAd(safeContext, builder)
                            // isLoading is set only after loadAd returns, so a throw from the
                            // builder or from loadAd leaves it false through the catch below.
                            adProvider.isLoading = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Resets the flag so the next call can retry, and reports the failure
                            // to the listener as the provider's tag, a colon and the exception
                            // message.
                            adProvider.isLoading = false
                            adProvider.listener?.onError(adProvider.tag() + ":" + e.message)
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    // ── buildDeviceInfo(requestKey) ──
    // builds and returns the joined device info or remote config values for Dart to pick up.
    override fun buildDeviceInfo(requestKey: String): String {
        var result = ""
        try {
            var abTest: String? = null
            // First key: builds a fixed-order list of values and joins it; each entry's meaning
            // comes only from its position, so adding, removing or reordering an add shifts every
            // later index. When application is null the list stays empty and the result is an
            // empty string.
            if (com.bumptech.glide.c_2.i("", "") == requestKey) {
                val list = ArrayList<String>()
                val app = FlutterAnalyticsPlugin.application

                if (app != null) {
                    // First entry records whether resultCallback is set.
                    list.add(if (FlutterAnalyticsPlugin.resultCallback != null) true.toString() else com.bumptech.glide.c_2.i("", ""))
                    list.add(ReferrerInfo.getState().toString())
                    var hasSim = false
                    try {
                        // Any failure reading the SIM state, such as a missing telephony service,
                        // leaves hasSim false; a ready SIM (TelephonyManager state 5) passes the
                        // check below and gives true.
                        val simState = (app.getSystemService("phone") as TelephonyManager).simState
                        // 0 = unknown, 1 = absent, 6 = not ready
                        if (simState != 1 && simState != 0 && simState != 6) {
                            hasSim = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    list.add(hasSim.toString())
                    list.add(com.bumptech.glide.c_2.i("", ""))
                    list.add(app.resources.getInteger(2131361801).toString())
                    list.add(ReferrerPrefs.getFlagState().toString())
                    // An empty client id is replaced by a fixed string, so this entry is never
                    // blank.
                    val clientId = ReferrerInfo.getClientId(app)
                    list.add(if (clientId.isEmpty()) com.bumptech.glide.c_2.i("", "") else clientId)
                    // abTest stays null unless resultCallback is set, and getVariant then receives
                    // null.
                    if (FlutterAnalyticsPlugin.resultCallback != null) {
                        abTest = p_2.x(com.bumptech.glide.c_2.i("", ""), "")
                    }
                    val variant = ReferrerInfo.getVariant(app, abTest)
                    list.add(if (variant.isEmpty()) com.bumptech.glide.c_2.i("", "") else variant)
                    // Records only whether a meta install id is stored, not the id itself.
                    list.add(if (ReferrerPrefs.metaInstallId.isNotEmpty()) com.bumptech.glide.c_2.i("", "")
                            else com.bumptech.glide.c_2.i("", ""))
                    list.add(com.bumptech.glide.c_2.i("", ""))
                }

                result = list.joinToString(com.bumptech.glide.c_2.i("", ""))
            } else if (com.bumptech.glide.c_2.i("", "") == requestKey) {
                result = ReferrerInfo.getSummary()
            } else if (requestKey.startsWith(com.bumptech.glide.c_2.i("", ""))) {
                // several remote config keys in one request
                val keys = requestKey.split(com.bumptech.glide.c_2.i("", ""))
                // One output entry per key, in the same order, so values line up with keys by
                // index. Example: three keys where the second has no value give value1,
                // placeholder, value3 joined by the separator.
                val list = ArrayList<String>(keys.size)
                for (key in keys) {
                    // The p_2.x lookup runs only while resultCallback is set; otherwise every key
                    // gets the placeholder.
                    var value: String? = if (FlutterAnalyticsPlugin.resultCallback != null) p_2.x(key, "") else null
                    if (value == null || value.isEmpty()) {
                        value = FlutterAnalyticsPlugin.placeholder
                    }
                    list.add(value)
                }
                result = list.joinToString(com.bumptech.glide.c_2.i("", ""))
            } else {
                // single remote config value
                if (FlutterAnalyticsPlugin.resultCallback != null) {
                    abTest = p_2.x(requestKey, "")
                }
                // Empty and missing values are treated alike and both become the placeholder.
                result = if (abTest == null || abTest.isEmpty()) FlutterAnalyticsPlugin.placeholder else abTest
            }
        } catch (e: Exception) {
            // Any exception returns the empty string, since result is only assigned after a branch
            // finishes.
            e.printStackTrace()
        }
        return result
    }

    // ── logEvent(json) ──
    // fires a Firebase analytics event.
    override fun logFirebaseEvent(json: String) {
        try {
            val ctx = FlutterAnalyticsPlugin.application ?: return
            val obj = JSONObject(json)
            // When setParams reports the flag set, the object is treated as a user-property update
            // and no event is logged; setParams also returns false on its own exceptions, so
            // processing continues here.
            if (FlutterAnalyticsPlugin.setParams(ctx, obj)) return

            var name = ""
            val bundle = Bundle()

            // The name key supplies the event name when it is a string; other values go into the
            // bundle by runtime type. JSONObject parses integers that fit in Int as Int, larger
            // ones as Long and decimals as Double; nested objects, arrays and JSON null match no
            // branch and are dropped.
            for (key in obj.keys()) {
                val value = obj.opt(key) ?: continue
                when {
                    key == com.bumptech.glide.c_2.i("", "") && value is String -> name = value
                    value is String  -> bundle.putString(key, value)
                    value is Int     -> bundle.putInt(key, value)
                    value is Long    -> bundle.putLong(key, value)
                    value is Double  -> bundle.putDouble(key, value)
                    value is Boolean -> bundle.putBoolean(key, value)
                }
            }
            // Without a string name the whole object is ignored and no event is sent.
            if (name.isNotEmpty()) FirebaseAnalytics.getInstance(ctx).logEvent(name, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
