package app.config

import android.content.Context
import android.content.res.Resources
import android.support.v4.media.session.p_2
import android.telephony.TelephonyManager
import android.text.TextUtils
import ads.AdManager
import app.bridge.SharedHooks
import app.executors.CompatUtils
import androidx.core.os.ConfigurationCompat
import org.json.JSONObject
import app.remote.ConfigStore
import strings.StringUtils
import app.ui.util.AppUtils
import java.util.Locale

/**
 * App settings, loaded from the stored remote config and local preferences on construction.
 */
class AppConfig(context: Context) {
    /**
     * Epoch milliseconds of the last refresh. fetch compares the time since this value against
     * refreshInterval, and loadSettings replaces it with the stored value whenever that value
     * parses as a Long.
     */
    var lastRefreshTime: Long = 0
    /**
     * In milliseconds, so 120000 is two minutes. With lastRefreshTime 1,000,000 and now 1,100,000,
     * the gap of 100,000 is below 120,000, so fetch returns without reloading.
     */
    var refreshInterval: Long = 120000

    var remoteConfig: String = CompatUtils.getTagName()
    /**
     * Each host field keeps its current value as the fallback when loadSettings reads it through
     * AppUtils.getStringPref. A missing preference therefore leaves the previous value in place,
     * not the initial one.
     */
    var cdnHost: String = CompatUtils.getAltTagName()
    var apiHost: String = CompatUtils.getAltTagName()
    var logHost: String = CompatUtils.getAltTagName()
    var reportHost: String = CompatUtils.getAltTagName()
    var imageHost: String = CompatUtils.getAltTagName()
    var appVersion: String = CompatUtils.getAltTagName()
    var backupHost: String = CompatUtils.getAltTagName()
    var statsHost: String = CompatUtils.getAltTagName()
    var pushHost: String = CompatUtils.getAltTagName()
    /**
     * Default used until loadSettings finds a stored value that parses as a Long; a blank or
     * malformed stored string keeps 60.
     */
    var retryInterval: Long = 60
    var adHost: String = com.bumptech.glide.c_2.i("", "")
    val maxAttempts = 3
    var feedbackHost: String = com.bumptech.glide.c_2.i("", "")
    var uploadHost: String = CompatUtils.getAltTagName()
    var countryCode: String = ""
    var fallbackCountry: String = com.bumptech.glide.c_2.i("", "")
    /**
     * Replaced only by a stored string that parses as an Int.
     */
    var maxRetries = 67
    // How locked themes unlock (remote setting; locked unless changed)
    var lockType: Int = unlock.UnlockTypes.lockedType()
    var retryDelay = -1

    /**
     * Kotlin runs this block after the property initializers above it but before those declared
     * below it. loadSettings therefore runs before appContext is assigned and must not read
     * appContext.
     */
    init {
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        loadSettings(context)
    }

    /**
     * Computed on each read by comparing the loaded appVersion with CompatUtils.getTagName();
     * nothing is cached.
     */
    val isVersionChanged: Boolean
        get() {
            val version = appVersion != CompatUtils.getTagName()
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return version
        }

    /**
     * True when countryCode equals the value that the detection in loadSettings assigns on a
     * case-insensitive match, unless a stored country code has overridden it since.
     */
    val hasDefaultCountry: Boolean
        get() {
            val isDefault = countryCode == CompatUtils.getAltTagName()
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return isDefault
        }

    val hasEmptyRemoteConfig: Boolean
        get() {
            val isEmpty = remoteConfig == CompatUtils.getAltTagName()
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return isEmpty
        }

    /**
     * Every setting is read with its current field as the default, so repeated calls change only
     * what the stores now hold. A parse or JSON failure prints the stack trace and keeps the prior
     * value instead of throwing. The call to AdManager.initialize comes before any ConfigStore
     * read.
     */
    fun loadSettings(context: Context) {
        val adManager = AdManager.instance
        adManager.initialize(context)

        // The holder starts at the current value. A blank stored string, or one like "12a" that
        // makes toLong throw, leaves it unchanged before it is converted back to Long.
        var lastRefreshTimeValue: Number = lastRefreshTime
        val savedLastRefresh = ConfigStore.getInstance().getString(lastRefreshTimeKey, "")
        if (!StringUtils.isBlank(savedLastRefresh)) {
            try {
                lastRefreshTimeValue = savedLastRefresh.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        lastRefreshTime = lastRefreshTimeValue.toLong()

        var refreshIntervalValue: Number = refreshInterval
        val savedInterval = ConfigStore.getInstance().getString(refreshIntervalKey, "")
        if (!StringUtils.isBlank(savedInterval)) {
            try {
                refreshIntervalValue = savedInterval.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        refreshInterval = refreshIntervalValue.toLong()

        var remoteConfigValue = remoteConfig
        var foundInCommonConfig = false
        // The common_config JSON is consulted only when p_2.P(context) returns true; otherwise
        // control goes straight to the extends_data branch.
        if (p_2.P(context)) {
            try {
                // TextUtils.isEmpty(null) is true, so prefKey is "common_config".
                val prefKey = if (TextUtils.isEmpty(null)) "common_config" else null
                val sharedPrefs = ConfigStore.getInstance()
                val savedConfig = sharedPrefs.getString(prefKey, "")
                if (!TextUtils.isEmpty(savedConfig)) {
                    val jsonObject = JSONObject(savedConfig)
                    val key = remoteConfigKey
                    if (jsonObject.has(key)) {
                        // foundInCommonConfig is set whenever the key exists, even if its value
                        // matches the fallback, and that alone stops the extends_data lookup.
                        remoteConfigValue = jsonObject.optString(key, remoteConfigValue)
                        foundInCommonConfig = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Falls back to the extends_data preferences when common_config has no value
        if (!foundInCommonConfig) {
            val savedConfig = p_2.z(context)
                .getString("extends_data", "")
            if (savedConfig != null && savedConfig != "") {
                try {
                    val jsonObject = JSONObject(savedConfig)
                    val key = remoteConfigKey
                    if (jsonObject.has(key)) {
                        remoteConfigValue = jsonObject.optString(key, remoteConfigValue)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Assigned once, after both sources, so a failure in either one keeps the previous
        // remoteConfig.
        remoteConfig = remoteConfigValue

        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")

        cdnHost = AppUtils.getStringPref(context, hostCdnKey, cdnHost)

        apiHost = AppUtils.getStringPref(context, hostApiKey, apiHost)

        logHost = AppUtils.getStringPref(context, hostLogKey, logHost)

        reportHost = AppUtils.getStringPref(context, hostReportKey, reportHost)

        imageHost = AppUtils.getStringPref(context, hostImageKey, imageHost)

        appVersion = AppUtils.getStringPref(context, versionKey, appVersion)

        backupHost = AppUtils.getStringPref(context, hostBackupKey, backupHost)

        statsHost = AppUtils.getStringPref(context, hostStatsKey, statsHost)
        pushHost = AppUtils.getStringPref(context, hostPushKey, pushHost)
        adHost = AppUtils.getStringPref(context, hostAdKey, adHost)
        feedbackHost = AppUtils.getStringPref(context, hostFeedbackKey, feedbackHost)
        uploadHost = AppUtils.getStringPref(context, hostUploadKey, uploadHost)

        // Detection runs only while countryCode is empty. That is true at construction, because
        // the field starts as "".
        if (countryCode.isEmpty()) {
            var detectedCountry = ""

            try {
                // The lookup order is SIM country ISO, then the first system locale, then
                // Locale.getDefault(); each later source is tried only when the earlier ones
                // produced nothing. A thrown exception resets the result to "" and moves on.
                val telephonyService =
                    context.getSystemService(com.bumptech.glide.c_2.i("", ""))
                if (telephonyService is TelephonyManager) {
                    val simCountryIso = telephonyService.simCountryIso
                    detectedCountry = if (TextUtils.isEmpty(simCountryIso)) "" else simCountryIso
                }
            } catch (e: Exception) {
                e.printStackTrace()
                detectedCountry = ""
            }

            if (!TextUtils.isEmpty(detectedCountry)) {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
            } else {
                try {
                    // Resources.getSystem() gives the device configuration rather than any locale
                    // the app has applied to its own resources.
                    val configuration = Resources.getSystem().configuration
                    val locales = ConfigurationCompat.getLocales(configuration)
                    // An empty locale list yields null, which leaves detectedCountry as "" so the
                    // default locale is tried.
                    val locale = locales.run {
                        if (size() > 0) get(0) else null
                    }
                    if (locale != null) {
                        val country = locale.country
                        detectedCountry = if (TextUtils.isEmpty(country)) "" else country
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    detectedCountry = ""
                }

                if (!TextUtils.isEmpty(detectedCountry)) {
                    com.bumptech.glide.c_2.i("", "")
                    com.bumptech.glide.c_2.i("", "")
                } else {
                    val defaultLocale: Locale? = Locale.getDefault()
                    detectedCountry = if (defaultLocale != null && !TextUtils.isEmpty(defaultLocale.country)) {
                        defaultLocale.country
                    } else {
                        ""
                    }
                    com.bumptech.glide.c_2.i("", "")
                    com.bumptech.glide.c_2.i("", "")
                }
            }

            // The stored field holds one of the two CompatUtils tag values instead of the ISO code
            // itself. The comparison ignores case, so "us" and "US" give the same result.
            countryCode = if (com.bumptech.glide.c_2.i("", "").equals(detectedCountry, ignoreCase = true)) {
                CompatUtils.getAltTagName()
            } else {
                CompatUtils.getTagName()
            }
        }

        // p_2.x returns the given default when nothing is stored under the key. The assignment
        // then leaves countryCode as it is, and a non-empty stored value overrides the detected
        // one.
        val savedCountryCode = p_2.x(countryCodeKey, countryCode)
        if (savedCountryCode.isNotEmpty()) {
            countryCode = savedCountryCode
        }

        val savedFallbackCountry = p_2.x(fallbackCountryKey, fallbackCountry)
        if (savedFallbackCountry.isNotEmpty()) {
            fallbackCountry = savedFallbackCountry
        }

        var maxRetriesValue: Number = maxRetries
        val savedMaxRetries = ConfigStore.getInstance().getString(maxRetriesKey, "")
        if (!StringUtils.isBlank(savedMaxRetries)) {
            try {
                // A stored number outside the Int range makes toInt throw, so the previous
                // maxRetries is kept.
                maxRetriesValue = savedMaxRetries.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        maxRetries = maxRetriesValue.toInt()

        var retryDelayValue: Number = retryDelay
        val savedRetryDelay = ConfigStore.getInstance().getString(retryDelayKey, "")
        if (!StringUtils.isBlank(savedRetryDelay)) {
            try {
                retryDelayValue = savedRetryDelay.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        retryDelay = retryDelayValue.toInt()

        var retryIntervalValue: Number = retryInterval
        val savedRetryInterval = ConfigStore.getInstance().getString(retryIntervalKey, "")
        if (!StringUtils.isBlank(savedRetryInterval)) {
            try {
                retryIntervalValue = savedRetryInterval.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        retryInterval = retryIntervalValue.toLong()
    }

    companion object {
        @JvmField
        val lastRefreshTimeKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val refreshIntervalKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val remoteConfigKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostCdnKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostApiKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostLogKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostReportKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostImageKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val retryIntervalKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val versionKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostBackupKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostStatsKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostPushKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostAdKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostFeedbackKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val hostUploadKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val countryCodeKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val fallbackCountryKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val maxRetriesKey = com.bumptech.glide.c_2.i("", "")
        @JvmField
        val retryDelayKey = com.bumptech.glide.c_2.i("", "")

        /**
         * Marked volatile so a write from one thread is visible to others; getInstance goes
         * through the shared lock object.
         */
        @Volatile
        @JvmField
        var instance: AppConfig? = null
        @JvmField
        val lock = SharedHooks()

        @JvmStatic
        fun getInstance(context: Context): AppConfig = lock.getCrashReporterInstance(context)
    }

    // Remote switches and values read by the paywalls and the ad slots (stored remote config strings; keys hidden).
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Read from the store on every access, so a changed stored value shows up without calling
     * loadSettings.
     */
    val tag: String
        get() = p_2.x(com.bumptech.glide.c_2.i("", ""), CompatUtils.getAltTagName())

    val altGuideTag: String
        get() = p_2.x(com.bumptech.glide.c_2.i("", ""), CompatUtils.getAltTagName())

    val newGuideTag: String
        get() = p_2.x(com.bumptech.glide.c_2.i("", ""), CompatUtils.getAltTagName())

    /**
     * The default passed to p_2.x equals the value compared against, so an unset key makes this
     * return true.
     */
    fun isActive(): Boolean = p_2.x(com.bumptech.glide.c_2.i("", ""), CompatUtils.getAltTagName()) == CompatUtils.getAltTagName()

    /**
     * Like isActive, this returns true while the key behind tag is unset, because its default is
     * the same tag value used in the comparison.
     */
    fun isAdEnabled(): Boolean = tag == CompatUtils.getAltTagName()

    /** The remote switch the rating prompt checks before it goes on to the store (the same switch as [isActive]). */
    fun isEnabled(): Boolean = isActive()

    /** Rating prompts on the main screen are switched on (remote switch, on unless changed). */
    fun isPromptEnabled(): Boolean = p_2.x(com.bumptech.glide.c_2.i("", ""), "1") == "1"

    /** Refreshes the app config from the stored remote values once the refresh interval has passed. */
    fun fetch(context: Context) {
        val now = System.currentTimeMillis()
        // A negative refreshInterval makes the check always fail, so every call reloads.
        if (now - lastRefreshTime < refreshInterval) return
        // If the store holds a parseable last-refresh time, loadSettings overwrites this
        // assignment with that stored value.
        lastRefreshTime = now
        loadSettings(context)
    }

    /** Discount (percent) shown against the "original" price on the A/B paywall. */
    val discountPercent: Int
        get() = p_2.x(com.bumptech.glide.c_2.i("", ""), "0").toIntOrNull() ?: 0

    /** A/B paywall layout: -1 none, 0 single column, 1 double column. */
    val iapThemeType: Int
        get() = p_2.x(com.bumptech.glide.c_2.i("", ""), "-1").toIntOrNull() ?: -1

    /**
     * Only the exact string "1" enables this, so values like "true" or " 1" count as off.
     */
    fun isExtraEventEnabled(): Boolean = p_2.x(com.bumptech.glide.c_2.i("", ""), "0") == "1"

    /** Which product list the paywall offers (0, 1 or 2). */
    val productVariant: Int
        get() = p_2.x(com.bumptech.glide.c_2.i("", ""), "0").toIntOrNull() ?: 0

    /** How long the app-open loading screen waits for its ad, in ms (0: animation without progress). */
    val loadingTime: Long
        get() = p_2.x(com.bumptech.glide.c_2.i("", ""), "0").toLongOrNull() ?: 0L

    /** Reloads the stored settings. */
    fun update() {
        // Uses the application context captured at construction, so callers need no Context of
        // their own.
        loadSettings(appContext)
    }

    /** Makes sure the stored settings are read before a screen uses them. */
    fun preload(context: Context) {
        // Same as update but with the caller's context, which also goes to AdManager.initialize.
        loadSettings(context)
    }

    /** Gives the config store its context (the language screen calls it before its ad card). */
    fun initSettingsManager(context: Context) {
        // Only initializes AdManager and reads no settings, so field values stay as they were.
        AdManager.instance.initialize(context)
    }
}
