/*
 * A single callback class that implements many interfaces. kind, payload and extra are fixed at
 * construction, and each callback casts payload and extra to the types its role needs; kind picks
 * the role where one interface serves several. Its roles are: a component factory that reports a
 * platform value or runs a wrapped factory under tracing; a loader of event batches with their
 * metadata from SQLite; config and native-ad callbacks; a reward handler; and task continuations
 * that record fetch status or handle an HTTP reply. If the values passed in don't fit the role,
 * the callback fails at its first cast.
 */
package app.ads

// CompositeCallback as first committed: the merged class with its library roles (ads SDK, Firebase, Glide and datatransport
// internals). Those roles need SDK internals the build doesn't have and nothing of the app calls them, so this copy
// stays out of the build; the app roles are built from CompositeCallback.kt.

import J6.x_2
import X4.n_2
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import androidx.activity.p_2
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import app.adbase.BaseAd
import app.adbase.RewardedAdLoader
import app.adconfig.AdPrefs
import app.adconfig.ConfigApplyTask
import app.adconfig.ConfigListener
import app.adconfig.ConfigLoader
import app.booster.BoosterAdHelper
import app.callback.ConfigCallback
import app.config.ConfigHolder
import app.nativead.NativeAdCache
import app.nativead.NativeAdLoader
import app.prefs.Prefs
import app.remote.AdConfig
import app.reward.RewardController
import app.settings.SettingsStore
import app.state.RewardState
import app.upgrade.UpgradeConfig
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.internal.ads.zzbsz
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date
import lanrilor.soundspeaker.louder.splash.SplashActivity

@Suppress("UNCHECKED_CAST")
class CompositeCallbackLibrary(
    val kind: Int,
    val payload: Any?,
    val extra: Any?
) : ConfigCallback, ConfigListener, q4.d_2, Y2.b_2, X2.f_2, SuccessContinuation<Any?, Any?>, Continuation<Any?, Any?>, O4.a_2,
    NativeAd.OnNativeAdLoadedListener, OnUserEarnedRewardListener {

    /**
     * kind 3 computes a platform value for the name in payload. Every other kind runs the factory
     * held in extra inside a trace section named by payload.
     */
    override fun a(container: B4.d_2): Any? {
        return when (kind) {
            3 -> {
                val context = container.a(Context::class.java) as Context
                // extra's field a selects the value: 23 gives the target SDK, 24 the minimum SDK,
                // 25 the device type, and anything else the installer package. If applicationInfo
                // is missing, the value is empty.
                val s: String = when ((extra as C4.a_2).a) {
                    23 -> {
                        val applicationInfo = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }

                    24 -> {
                        val applicationInfo = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }

                    // The features are checked in order TV, watch, automotive, embedded, so the
                    // first feature present decides the result.
                    25 -> if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                        "tv"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                        "watch"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                        "auto"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                        "embedded"
                    } else {
                        ""
                    }

                    else -> {
                        val installerPackageName =
                            context.packageManager.getInstallerPackageName(context.packageName)
                        // An app with no recorded installer yields an empty value instead of a
                        // call with null.
                        if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                    }
                }
                // Pairs the name from payload with the value just computed.
                V4.a_2(payload as String, s)
            }

            else -> {
                val label = payload as String
                val component = extra as q4.b_2
                // The finally block ends the trace section even when the wrapped factory throws,
                // so sections stay balanced.
                try {
                    Trace.beginSection(label)
                    return component.f.a(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Fills a batch up to the limit b. It takes events of this event's own priority first, then
     * tops up from each other priority with whatever room is left. For example, with a limit of 10
     * and 7 events of its own priority, the next priority gets a limit of 3. Once the batch is
     * full, the loop stops.
     */
    override fun apply(o: Any?): Any? {
        val s = o as SQLiteDatabase
        val storeConfig = payload as X2.h_2
        val that = storeConfig.d
        val number = that.b
        val eventInternal = extra as Q2.i_2
        val storedEvents = storeConfig.d(s, eventInternal, number) as ArrayList<X2.b_2>
        // Fill the remaining batch space with events of the other priorities.
        for (e in N2.c_2.values()) {
            if (e != eventInternal.c) {
                val batchLimit = that.b
                val remaining = batchLimit - storedEvents.size
                if (remaining <= 0) {
                    break
                }
                storedEvents.addAll(storeConfig.d(s, eventInternal.b(e), remaining) as Collection<X2.b_2>)
            }
        }
        val hashMap = HashMap<Long, MutableSet<X2.g_2>>()
        // Joins the batch ids into one IN clause; for example, ids 4 and 9 give "event_id IN
        // (4,9)".
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until storedEvents.size) {
            builder.append(storedEvents[i].a)
            if (i < storedEvents.size - 1) {
                builder.append(',')
            }
        }
        builder.append(')')
        // One query reads the metadata for the whole batch. Rows are grouped per event id into a
        // set of name/value pairs, so duplicate rows collapse.
        val cursor = s.query(
            "event_metadata", arrayOf("event_id", "name", "value"), builder.toString(),
            null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var metadata = hashMap[eventId]
                if (metadata == null) {
                    metadata = HashSet()
                    hashMap[eventId] = metadata
                }
                metadata.add(X2.g_2(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close()
        }
        // Attach the loaded metadata to each event that has some.
        val listIterator = storedEvents.listIterator()
        // Each event that has metadata is rebuilt with its pairs added and replaced in place
        // through the iterator, so batch order is kept.
        while (listIterator.hasNext()) {
            val storedEvent = listIterator.next()
            if (hashMap.containsKey(storedEvent.a)) {
                val eventInternalBuilder = storedEvent.c.c()
                val id = storedEvent.a
                for (pair in hashMap[id]!!) {
                    eventInternalBuilder.j(pair.a, pair.b)
                }
                val eventInternal2 = eventInternalBuilder.n()
                listIterator.set(X2.b_2(id, storedEvent.b, eventInternal2))
            }
        }
        return storedEvents
    }

    /**
     * Runs after a config load. On success it reloads if the loader asks to, then checks the
     * stored config version. Whatever the result, it updates the ads of the booster screen if that
     * screen is still alive.
     */
    override fun onResult(z: Boolean) {
        val payloadCheckerImp = payload as BoosterAdHelper
        val activity = extra as p_2
        val v = AppConfig.getInstance()
        v.ensureLoaded()
        val booleanValue =
            ((v.holder as ConfigHolder).upgradeConfig as UpgradeConfig).upgradeOpenSetting.first as Boolean

        // Read before any reload below, so the refresh decision doesn't see changes made by this
        // call.
        val isDomainPayloadRequired = BoosterAdHelper.needsRefresh(activity)
        if (z) {
            if (payloadCheckerImp.configLoader().shouldReload()) {
                android.support.v4.media.session.p_2.f = false
                payloadCheckerImp.reload(payloadCheckerImp.adContext())
            }

            if (payloadCheckerImp.configLoader().isEnabled()) {
                val storeAd = payloadCheckerImp.activity
                if (storeAd != null) {
                    val data0 = payloadCheckerImp.configLoader().config
                    // A missing config counts as version 0.
                    val rewardAdCount = data0?.version ?: 0
                    val pref = AdPrefs.factory
                    val ad = pref.get(storeAd)
                    val sharedPref = Prefs.store

                    // The version last seen is kept under "pi_lcac". For example, if 3 is stored
                    // and the config has 4, the counters below are reset and 4 is stored; the next
                    // call with 4 changes nothing.
                    val eligibilityCount = sharedPref.of(ad.context).preferences.getInt("pi_lcac", 0)
                    // Reset the stored counters when the config value changes.
                    if (rewardAdCount != eligibilityCount) {
                        val ad1 = pref.get(storeAd)
                        val sharedPrefEdit = sharedPref.of(ad1.context)
                        Prefs.putInt(sharedPrefEdit, "pi_lcac", rewardAdCount)

                        pref.get(storeAd).setShowCount(0)
                        pref.get(storeAd).setClickCount(0)
                        val ad2 = pref.get(storeAd)
                        ad2.lastShowTime = 0
                        val sharedPrefEdit1 = sharedPref.of(ad2.context)
                        Prefs.putInt(sharedPrefEdit1, "pi_mdstt", 0)

                        val ad6 = pref.get(storeAd)
                        ad6.intervalCount = 0
                        val sharedPrefEdit6 = sharedPref.of(ad6.context)
                        Prefs.putInt(sharedPrefEdit6, "pi_mdit", 0)

                        val ad17 = pref.get(storeAd)
                        ad17.lastState = -2
                        val sharedPrefEdit17 = sharedPref.of(ad17.context)
                        Prefs.putInt(sharedPrefEdit17, "", -2)
                        pref.get(storeAd).setEnabled(false)
                    }
                }
            }
        }
        // This part runs whether or not the load succeeded.
        val fragmentActivity = payloadCheckerImp.boosterActivity

        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")

        if (!fragmentActivity.isLeaving && !fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
            if (isDomainPayloadRequired) {
                fragmentActivity.refreshAds()
            }
            val templateNative = fragmentActivity.nativeAdContainer
            if (templateNative != null) {
                // 0 and 8 are View.VISIBLE and View.GONE. The native ad shows only when the hide
                // preference is false, the helper exists and is enabled, and the second value of
                // the upgrade setting is true; every other path hides it.
                var visibility = 0
                val shouldHideNativeAd = SettingsStore.provider.get(fragmentActivity)
                val shouldHideNativeAdPayload = shouldHideNativeAd.getBoolean(
                    com.bumptech.glide.c_2.i("", ""),
                    false
                )
                if (!shouldHideNativeAdPayload) {
                    val adHelper = fragmentActivity.adHelper
                    if (adHelper != null && adHelper.configLoader().isEnabled()) {
                        val config = AppConfig.getInstance()
                        config.ensureLoaded()
                        val rewardedAdWatchedPayload =
                            ((config.holder as ConfigHolder).upgradeConfig as UpgradeConfig).upgradeOpenSetting.second as Boolean
                        if (!rewardedAdWatchedPayload) {
                            visibility = 8
                        }
                    } else {
                        visibility = 8
                    }
                } else {
                    visibility = 8
                }
                templateNative.visibility = visibility
            }
        }
    }

    /**
     * Passes the provider to payload first, then to extra.
     */
    override fun c(provider: O4.b_2) {
        (payload as O4.a_2).c(provider)
        (extra as O4.a_2).c(provider)
    }

    /**
     * kind 1 starts ConfigApplyTask in the splash screen's lifecycle scope, but only for a
     * non-null config that passes check e. Other kinds store the config on the loader and clear
     * its loading flag before the callback runs, so the callback sees the new state.
     */
    override fun onConfig(config: AdConfig?) {
        when (kind) {
            1 -> {
                val lifecycleScope = payload as LifecycleCoroutineScopeImpl
                val splashActivity = extra as SplashActivity
                if (config != null && com.bumptech.glide.c_2.e(config)) {
                    x_2.o(lifecycleScope, null, ConfigApplyTask(splashActivity, config.version, null), 3)
                }
            }

            else -> {
                val loader = payload as ConfigLoader
                loader.config = config
                loader.loading = false
                (extra as ConfigCallback).onResult(config != null)
            }
        }
    }

    /**
     * kind 4 deletes the given events in one statement and skips the statement when there are
     * none. Other kinds record each map entry's count as INVALID_PAYLOD against its key.
     */
    override fun f(): Any? {
        when (kind) {
            4 -> {
                val eventStore = (payload as W2.j).c as X2.h_2
                val events = extra as Iterable<*>
                if (events.iterator().hasNext()) {
                    val deleteStatement = "DELETE FROM events WHERE _id in " + X2.h_2.i(events)
                    eventStore.a().compileStatement(deleteStatement).execute()
                }
                return null
            }

            else -> {
                val uploader = payload as W2.j
                for (entry in (extra as HashMap<String, Int>).entries) {
                    (uploader.i as X2.h_2).e(entry.value.toLong(), T2.c_2.INVALID_PAYLOD, entry.key)
                }
                return null
            }
        }
    }

    /**
     * Sets the client's c under the client's lock, then returns a separate task made from the same
     * value.
     */
    override fun g(o: Any?): Task<Any?> {
        val cacheClient = payload as X4.c_2
        val that = extra as X4.e_2
        synchronized(cacheClient) { cacheClient.c = Tasks.e(that) }
        return Tasks.e<Any?>(that)
    }

    /**
     * The two kinds swap roles: for kind 13 the loader is in extra and the Context in payload,
     * otherwise the cache is in payload and the Context in extra. Both clear loading, store the
     * ad, notify the listener and attach a paid-event listener tagged 13 or 14.
     */
    override fun onNativeAdLoaded(ad: NativeAd) {
        when (kind) {
            13 -> {
                val loader = extra as NativeAdLoader
                val str = loader.tag() + " onAdLoaded"

                loader.isLoading = false
                val nativeAd = ad as zzbsz
                loader.nativeAd = nativeAd

                val onAdLoadedBlock = loader.listener
                if (onAdLoadedBlock != null) {
                    onAdLoadedBlock.onLoaded()
                }
                ad.setOnPaidEventListener(PaidEventListener(loader, this.payload as Context, nativeAd, 13))
            }

            else -> {
                val holder = payload as NativeAdCache
                holder.isLoading = false
                val str = (holder as BaseAd).placement.label() + "onNativeAdLoaded forNativeAd"

                val nativeAd = ad as zzbsz
                holder.nativeAd = nativeAd

                val onAdLoadedBlock = holder.listener
                if (onAdLoadedBlock != null) {
                    onAdLoadedBlock.onLoaded()
                }

                ad.setOnPaidEventListener(PaidEventListener(holder, extra as Context, nativeAd, 14))
            }
        }
    }

    /**
     * Does nothing if the loader has no callback. Otherwise it marks the reward in the controller,
     * in the global RewardState, and in the controller's state and flag.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        val rewardedAd = extra as RewardedAdLoader
        val str = rewardedAd.tag + " onRewarded"
        val rewardedAdPayload = rewardedAd.callback
        if (rewardedAdPayload != null) {
            val controller = rewardedAdPayload.target as RewardController

            com.bumptech.glide.c_2.i("", "")
            controller.onRewardEarned()
            RewardState.setGranted(true)
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            controller.updateRewardState(true)
            controller.rewardGranted = true
        }
    }

    /**
     * kind 8 records the fetch outcome, kind 9 passes the task to b, and other kinds handle the
     * HTTP connection the task produced.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            8 -> {
                val fetchHandler = payload as X4.h_2
                val that = extra as Date
                // If successful, set the last fetch status and fetch time.
                if (task.m()) {
                    val lastFetchInfo = fetchHandler.h
                    synchronized(lastFetchInfo.b) {
                        lastFetchInfo.a.edit().putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", that.time).apply()
                    }
                } else {
                    val exception = task.i()
                    if (exception != null) {
                        if (exception is W4.f_2) {
                            val lastFetchInfo = fetchHandler.h
                            synchronized(lastFetchInfo.b) {
                                lastFetchInfo.a.edit().putInt("last_fetch_status", 2).apply()
                            }
                        } else {
                            val lastFetchInfo = fetchHandler.h
                            synchronized(lastFetchInfo.b) {
                                lastFetchInfo.a.edit().putInt("last_fetch_status", 1).apply()
                            }
                        }
                    }
                }
                return task
            }

            9 -> {
                val fetchHandler = payload as X4.h_2
                return fetchHandler.b(task, 0L, extra as HashMap<String, String>)
            }

            else -> {
                val httpClient = payload as n_2
                val task2 = extra as Task<*>
                var responseCode: Int? = null
                var httpURLConnection: HttpURLConnection? = null
                try {
                    // A failed task throws IOException here, which the catch absorbs, so the
                    // finally block handles it with responseCode still null.
                    if (!task2.m()) {
                        throw IOException(task2.i())
                    }
                    synchronized(httpClient) { httpClient.b = true }
                    httpURLConnection = task2.j() as HttpURLConnection
                    val code = httpURLConnection.responseCode
                    responseCode = code
                    if (code == 200) {
                        synchronized(httpClient) { httpClient.c = 8 }
                        httpClient.o.d(0, X4.l_2.f)
                        httpClient.j(httpURLConnection).c()
                    }
                } catch (e1: IOException) {
                    // The outcome is handled in the finally block.
                } finally {
                    // In finally, so the connection is released and flag b cleared on every
                    // outcome.
                    n_2.b(httpURLConnection)
                    synchronized(httpClient) { httpClient.b = false }

                    // No response code, or a code for which d is true, counts as a connection
                    // failure and records the current time through k.
                    val connectionFailed = responseCode == null || n_2.d(responseCode)
                    if (connectionFailed) {
                        httpClient.k(Date(System.currentTimeMillis()))
                    }
                    // A failure or a 200 ends in h. Any other code builds an error carrying that
                    // code; a 403 takes its message from the error stream. For example, a 404 with
                    // d false gives the formatted message and then calls g.
                    if (connectionFailed || responseCode == 200) {
                        httpClient.h()
                    } else {
                        val format = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            responseCode
                        )
                        val str1: String? = if (responseCode == 403) {
                            n_2.f(httpURLConnection!!.errorStream)
                        } else {
                            format
                        }
                        W4.g_2(responseCode!!, 0, str1)
                        httpClient.g()
                    }
                }
                return Tasks.e(null as Void?)
            }
        }
    }
}
