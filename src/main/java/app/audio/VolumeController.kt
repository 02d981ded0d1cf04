/*
 * Decides whether a named action may run, and carries out volume and boost changes for actions.
 * isActionAllowed checks a stored settings level, owned products and, for four actions, the
 * detected ROM, whose result it caches in RomInfo. handleAction turns each action into fixed or
 * stepped pairs of applyVolume and setBoost calls, based on the stored primaryScale. setBoost
 * drives the AdSession booster, saves settings and counters, broadcasts and updates any open
 * BoosterActivity. applyVolume and getVolumeScale create their StreamVolume lazily, and
 * getAudioHelper does the same for its AudioHelper.
 */
package app.audio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.support.v4.media.session.p_2
import android.text.TextUtils
import app.actions.ActionNames
import app.analytics.AnalyticsTracker
import app.billing.BillingManager
import app.booster.actions.AdSession
import app.config.AdType
import app.config.AppSettings
import app.device.RomProps
import app.logging.ActivityStack
import app.permissions.PreferenceStore
import app.permissions.RomInfo
import app.util2.RateDialogManager
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import java.util.Locale

object VolumeController {
    @JvmField
    var adjusting = false

    /**
     * Every setBoost call sets this to true, even with level 0; nothing in this object sets it
     * back to false.
     */
    @JvmField
    var boosted = false

    /**
     * Created on the first applyVolume call from the AudioManager, then reused by later calls.
     */
    @JvmField
    var streamVolume: StreamVolume? = null

    /**
     * Returns false if the stored level is below AdType.MINIMUM, if no owned product is found, or,
     * for four specific actions, if the detected ROM name equals the first secondBrands entry; any
     * other action passes unless it is one of the two blocked action names.
     */
    @JvmStatic
    fun isActionAllowed(context: Context, action: String): Boolean {
        val permissionLevel = AppSettings.settingsHolder.getCalendarCache(context).getIntValue()
        // The check compares against an ordinal, so it depends on the order AdType declares its
        // constants; reordering them changes which stored values pass.
        if (permissionLevel < AdType.MINIMUM.ordinal) return false

        val billingManager = BillingManager.instance
        val getBuyAppId = billingManager.getOwnedProducts(context)
        if (!BillingManager.hasOwnedProduct(getBuyAppId)) return false

        if (action == c_2.i("", "") || action == c_2.i("", "")
            || action == c_2.i("", "") || action == c_2.i("", "")
        ) {
            // Only the first entry of secondBrands is compared later, at the ROM name check.
            val restrictedName = RomInfo.secondBrands[0]
            val fallbackName = RomInfo.fallbackName
            // ROM detection runs only while the cache is empty; later calls reuse the cached
            // RomProps.
            var property = RomInfo.cachedRomInfo
            if (property == null) {
                // Detect the ROM once and cache the result
                val props = RomProps(1)
                // The cache gets the same props object before its name and version are filled, so
                // the values set below end up in the cache as well.
                RomInfo.cachedRomInfo = props
                // The brand is lowercased with the default locale; an empty value or an exception
                // falls back to fallbackName.
                val brand = try {
                    val value = Build.BRAND
                    if (!TextUtils.isEmpty(value)) value.lowercase(Locale.getDefault()) else fallbackName
                } catch (e: Throwable) {
                    fallbackName
                }
                var manufacturer = fallbackName
                try {
                    val value = Build.MANUFACTURER
                    if (!TextUtils.isEmpty(value)) {
                        manufacturer = value.lowercase(Locale.getDefault())
                    }
                } catch (e: Throwable) {
                }
                when {
                    // The first matching brand list wins, so a device that matches several lists
                    // gets the name from the earliest one.
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.firstBrands) -> {
                        props.name = RomInfo.firstBrands[0]
                        val version = RomInfo.getSystemProperty(RomInfo.firstVersionKey)
                        // The version property is split by a regex and trailing empty pieces are
                        // dropped; if more than one piece remains, the second is kept (pieces
                        // ["x","12"] give "12"), otherwise the whole string is kept.
                        val parts = version.split(Regex(c_2.i("", ""))).dropLastWhile { it.isEmpty() }
                        props.version = if (parts.size > 1) parts[1] else version
                    }
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.secondBrands) -> {
                        props.name = RomInfo.secondBrands[0]
                        props.version = RomInfo.getSystemProperty(RomInfo.secondVersionKey)
                    }
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.thirdBrands) -> {
                        props.name = RomInfo.thirdBrands[0]
                        props.version = RomInfo.getSystemProperty(RomInfo.thirdVersionKey)
                    }
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.fourthBrands) -> {
                        props.name = RomInfo.fourthBrands[0]
                        props.version = RomInfo.getSystemProperty(RomInfo.fourthVersionKey)
                    }
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.fifthBrands) -> {
                        props.name = RomInfo.fifthBrands[0]
                        props.version = RomInfo.getSystemProperty(RomInfo.fifthVersionKey)
                    }
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.sixthBrands) -> {
                        props.name = RomInfo.sixthBrands[0]
                        props.version = RomInfo.getSystemProperty(RomInfo.sixthVersionKey)
                    }
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.seventhBrands) -> {
                        props.name = RomInfo.seventhBrands[0]
                        props.version = RomInfo.getSystemProperty(RomInfo.seventhVersionKey)
                    }
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.eighthBrands) -> {
                        props.name = RomInfo.eighthBrands[0]
                        props.version = RomInfo.getSystemProperty(RomInfo.eighthVersionKey)
                    }
                    RomInfo.matchesBrand(brand, manufacturer, RomInfo.ninthBrands) -> {
                        props.name = RomInfo.ninthBrands[0]
                        props.version = RomInfo.getSystemProperty(RomInfo.ninthVersionKey)
                    }
                    else -> {
                        // The tenth to twentieth lists only decide the name; with no match, the
                        // lowercased manufacturer becomes the name. All of these read the version
                        // with an empty key.
                        props.name = when {
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.tenthBrands) -> RomInfo.tenthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.eleventhBrands) -> RomInfo.eleventhBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.twelfthBrands) -> RomInfo.twelfthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.thirteenthBrands) -> RomInfo.thirteenthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.fourteenthBrands) -> RomInfo.fourteenthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.fifteenthBrands) -> RomInfo.fifteenthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.sixteenthBrands) -> RomInfo.sixteenthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.seventeenthBrands) -> RomInfo.seventeenthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.eighteenthBrands) -> RomInfo.eighteenthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.nineteenthBrands) -> RomInfo.nineteenthBrands[0]
                            RomInfo.matchesBrand(brand, manufacturer, RomInfo.twentiethBrands) -> RomInfo.twentiethBrands[0]
                            else -> manufacturer
                        }
                        props.version = RomInfo.getSystemProperty("")
                    }
                }
                property = props
            }
            // Only the ROM name is compared; the version plays no part in this decision.
            if (restrictedName == property.name) {
                return false
            }
        }
        return !(action == ActionNames.blockedAction() || action == ActionNames.blockedExtraAction())
    }

    @JvmStatic
    fun setBoost(context: Context, level: Float) {
        boosted = true
        val bm = AdSession.getInstance()
        // The booster is prepared before its level is set on each call.
        bm.getBooster().prepare()
        bm.getBooster().setLevel(level)
        val settingsHolder = AppSettings.settingsHolder
        // The old level is read before primaryScale is overwritten below, because both the counter
        // and the off-to-on event need it.
        val previous = settingsHolder.getCalendarCache(context).primaryScale
        if (previous != level) {
            // The counter rises only when the level changes: 10 to 20 increments it, 20 to 20 does
            // not.
            PreferenceStore.provider.get(context).increase(1, RateDialogManager.boostKey)
        }
        // This event is recorded only on a change from exactly 0 to a positive level.
        if (previous == 0f && level > 0f) RateDialogManager.recordEvent(c_2.i("", ""))
        settingsHolder.getCalendarCache(context).primaryScale = level
        // Only a positive level sets boostEnabled, in memory and in preferences; level 0 leaves
        // the flag as it was.
        if (level > 0f) {
            val settings = settingsHolder.getCalendarCache(context)
            settings.boostEnabled = true
            PreferenceStore.provider.get(settings.context).putBoolean(AppSettings.KEY_BOOST_ENABLED, true)
        }
        sendVolumeBroadcast(context)
        try {
            // Two separate try blocks mean a failure in releaseService does not stop the slider
            // update below.
            val boosterActivity = findBoosterActivity()
            boosterActivity?.releaseService()
        } catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
        }
        try {
            val boosterActivity = findBoosterActivity()
            val fragment = boosterActivity?.getBoosterFragment()
            // Moves the open fragment's thumb to the new level so the UI matches the stored value.
            fragment?.setThumbProgress(level)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun applyVolume(context: Context, targetLevel: Float) {
        try {
            adjusting = true
            if (streamVolume == null) {
                val am = context.getSystemService(c_2.i("", "")) as AudioManager
                streamVolume = StreamVolume(am)
            }
            // The conversion goes through StreamVolume.controller and its volume scale, not the
            // streamVolume field.
            val vc = StreamVolume.controller
            val step = vc.getVolumeScale(context.applicationContext).toStreamVolume(targetLevel)
            streamVolume!!.setTargetVolume(step)
            // The stream volume is set only when the step differs from the current volume, which
            // avoids a redundant set.
            if (step != streamVolume!!.getCurrentVolume()) {
                streamVolume!!.setStreamVolume(step)
            }
            AppSettings.settingsHolder.getCalendarCache(context).secondaryScale = targetLevel
            adjusting = false
        } catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
        }
    }

    @JvmStatic
    fun requestBatteryExemption(requestCode: Int, activity: Activity, showFallback: Boolean): Boolean {
        val pm = activity.getSystemService(c_2.i("", "")) as? PowerManager
        // A null PowerManager does not return early; the request still goes ahead.
        if (pm?.isIgnoringBatteryOptimizations(activity.packageName) == true) return false
        try {
            val intent = Intent(c_2.i("", "")).apply {
                data = Uri.parse(c_2.i("", "") + activity.packageName)
            }
            // The main intent is started only if some activity resolves it.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(intent, requestCode)
                return true
            }
            // The fallback intent is started without a resolve check; any exception is logged and
            // the method returns false.
            if (showFallback) {
                val fallback = Intent(c_2.i("", "")).apply {
                    data = Uri.parse(c_2.i("", "") + activity.packageName)
                }
                activity.startActivityForResult(fallback, requestCode)
                return true
            }
        } catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
        }
        return false
    }

    @JvmStatic
    fun handleAction(context: Context, action: String) {
        when (action) {
            c_2.i("", "") -> {
                val tag = c_2.y()
                AnalyticsTracker.logEvent(tag, c_2.i("", ""))
                applyVolume(context, 60f)
                setBoost(context, 0f)
            }
            c_2.i("", "") -> {
                val tag = c_2.y()
                AnalyticsTracker.logEvent(tag, c_2.i("", ""))
                applyVolume(context, 100f)
                setBoost(context, 25f)
            }
            c_2.i("", "") -> {
                val tag = c_2.y()
                AnalyticsTracker.logEvent(tag, c_2.i("", ""))
                applyVolume(context, 100f)
                setBoost(context, 50f)
            }
            c_2.i("", "") -> {
                val tag = c_2.y()
                AnalyticsTracker.logEvent(tag, c_2.i("", ""))
                applyVolume(context, 100f)
                setBoost(context, 100f)
            }
            // Toggle: a stored primaryScale of exactly 0 turns the boost on at 10, any other value
            // turns it off. The logged tag depends on which of the two action names matched.
            ActionNames.toggleBoostAction(), c_2.i("", "") -> {
                val isOff = AppSettings.settingsHolder.getCalendarCache(context).primaryScale == 0f
                if (isOff) {
                    val tag = if (action == ActionNames.toggleBoostAction()) {
                        c_2.y()
                    } else {
                        c_2.H()
                    }
                    AnalyticsTracker.logEvent(tag, c_2.i("", ""))
                    setBoost(context, 10f)
                } else {
                    val tag = if (action == ActionNames.toggleBoostAction()) {
                        c_2.y()
                    } else {
                        c_2.H()
                    }
                    AnalyticsTracker.logEvent(tag, c_2.i("", ""))
                    setBoost(context, 0f)
                }
            }
            // Steps up by 10 and caps at 100: 85 becomes 95, 95 becomes 100, and 100 or more
            // changes nothing.
            ActionNames.increaseBoostAction(), c_2.i("", "") -> {
                val incrementTag = if (action == ActionNames.increaseBoostAction()) {
                    c_2.y()
                } else {
                    c_2.H()
                }
                AnalyticsTracker.logEvent(incrementTag, c_2.i("", ""))
                val current = AppSettings.settingsHolder.getCalendarCache(context).primaryScale
                // Returning here skips setBoost, but the event has already been logged above.
                if (current >= 100f) return
                if (current >= 90f) {
                    setBoost(context, 100f)
                } else {
                    setBoost(context, current + 10f)
                }
            }
            // Steps down by 10 and floors at 0: 15 becomes 5, 5 becomes 0, and 0 or less changes
            // nothing.
            ActionNames.decreaseBoostAction(), c_2.i("", "") -> {
                val decrementTag = if (action == ActionNames.decreaseBoostAction()) {
                    c_2.y()
                } else {
                    c_2.H()
                }
                AnalyticsTracker.logEvent(decrementTag, c_2.i("", ""))
                val current = AppSettings.settingsHolder.getCalendarCache(context).primaryScale
                if (current <= 0f) return
                if (current <= 10f) {
                    setBoost(context, 0f)
                } else {
                    setBoost(context, current - 10f)
                }
            }
        }
    }

    @JvmStatic
    fun findBoosterActivity(): BoosterActivity? {
        val stack = ActivityStack.getInstance().activities
        return stack.firstNotNullOfOrNull { activity ->
            activity as? BoosterActivity
        }
    }

    @JvmStatic
    fun sendVolumeBroadcast(context: Context) {
        try {
            val broadcast = Intent(c_2.i("", ""))
            context.sendBroadcast(broadcast)
        } catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
        }
    }

    /**
     * Double-checked lazy creation: the instance is read again inside the lock so that two threads
     * cannot each create and store their own AudioHelper.
     */
    fun getAudioHelper(): AudioHelper {
        var helper = AudioHelper.instance
        if (helper == null) {
            synchronized(this) {
                helper = AudioHelper.instance
                if (helper == null) {
                    helper = AudioHelper()
                    AudioHelper.instance = helper
                }
            }
        }
        return helper!!
    }

    /**
     * Same lazy pattern as getAudioHelper, building the shared StreamVolume from
     * getStreamMaxVolume; it is separate from the streamVolume field used by applyVolume.
     */
    fun getVolumeScale(appContext: Context): StreamVolume {
        var scale = StreamVolume.shared
        if (scale == null) {
            synchronized(this) {
                scale = StreamVolume.shared
                if (scale == null) {
                    val am = appContext.getSystemService(c_2.i("", "")) as AudioManager
                    val maxVol = am.getStreamMaxVolume(3)
                    scale = StreamVolume(maxVol)
                    StreamVolume.shared = scale
                }
            }
        }
        return scale!!
    }
}
