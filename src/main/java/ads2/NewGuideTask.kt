/*
 * Provides a view-based guide ad in one of two modes fixed by the constructor. Mode 0 serves
 * NewGuideActivity, with a layout picked by a campaign check. Mode 1 serves any activity, with a
 * layout given by the caller. Each override branches on mode for entries, rotation, name and
 * enable rules, and detach clears the companion field that matches the mode.
 */
package ads2

import android.app.Activity
import android.content.Context
import java.util.LinkedHashMap

import app.ads4.ViewAdLoader
import app.analytics2.FlutterAnalyticsPlugin
import app.billing.BillingManager
import app.bridge.SharedHooks
import app.config.AppConfig
import app.executors.CompatUtils
import app.util.AppUtils
import admanager.AdManager
import keys.Key
import store.AdStore
import constants.AppConstants
import params.Params
import lanrilor.soundspeaker.louder.splash.newguide.NewGuideActivity

class NewGuideTask : ViewAdLoader {

    val mode: Int
    val activity: Activity

    /**
     * getLayoutRes runs as the superclass argument, before this object's fields are set, and it
     * preloads ads as a side effect.
     */
    constructor(activity: NewGuideActivity) : super(getLayoutRes(activity)) {
        this.mode = 0
        this.activity = activity
    }

    constructor(activity: Activity, layoutRes: Int) : super(layoutRes) {
        com.bumptech.glide.c_2.i("", "")
        this.mode = 1
        this.activity = activity
    }

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> {
        // Mode 0 yields an empty map while a trial is active. Mode 1 always uses
        // AppConstants.buildEntries, whatever the trial state.
        return when (mode) {
            0 -> {
                val config = AppConstants.value
                if (AppUtils.isTrialActive(context)) {
                    LinkedHashMap()
                } else {
                    com.bumptech.glide.c_2.I(
                        context, "",
                        Params("", 3),
                        Params("", 3),
                        Params("", 3),
                        null, null, null
                    )
                }
            }
            else -> AppConstants.buildEntries(context)
        }
    }

    override fun isRotating(): Boolean {
        // Mode 1 never rotates; mode 0 keeps the superclass behaviour.
        return if (mode == 1) {
            false
        } else {
            super.isRotating()
        }
    }

    override fun detach(activity: Activity) {
        // Each mode clears only its own companion field, so detaching one mode does not drop the
        // other mode's instance.
        when (mode) {
            0 -> {
                super.detach(activity)
                guideInstance = null
            }
            else -> {
                super.detach(activity)
                altGuideInstance = null
            }
        }
    }

    override fun getName(): String = if (mode == 0) {
        com.bumptech.glide.c_2.i("", "")
    } else {
        com.bumptech.glide.c_2.i("", "")
    }

    override fun isEnabled(): Boolean {
        return if (mode == 0) {
            // The cast holds because only the NewGuideActivity constructor sets mode to 0.
            val guideActivity = activity as NewGuideActivity
            val crashReporter = AppConfig.lock.getCrashReporterInstance(guideActivity).newGuideTag
            val tagMatches = crashReporter == CompatUtils.getTagName()
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            // Mode 0 is off when the tag matches, a product is owned or a trial is active. Mode 1
            // instead requires the crash reporter to be active and no product to be owned.
            val isDisabled = tagMatches ||
                    BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(guideActivity)) ||
                    AppUtils.isTrialActive(guideActivity)
            !isDisabled
        } else {
            val crashReporter = AppConfig.lock.getCrashReporterInstance(activity)
            crashReporter.isActive()
                    && !BillingManager.hasOwnedProduct(BillingManager.lock.getInstance(activity))
        }
    }

    companion object {
        @Volatile
        @JvmField
        var guideInstance: NewGuideTask? = null

        @JvmField
        val spinLock = AdStore()

        @Volatile
        @JvmField
        var altGuideInstance: NewGuideTask? = null

        @JvmField
        val stateLock = SharedHooks()

        private fun getLayoutRes(activity: NewGuideActivity): Int {
            com.bumptech.glide.c_2.i("", "")
            AdManager.preloader.preload(activity)
            val config = AppConstants.value
            val campaign = FlutterAnalyticsPlugin.campaigns[com.bumptech.glide.c_2.i("", "")]
            val equals = com.bumptech.glide.c_2.i("", "").equals(campaign)
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            // A false campaign comparison picks the first value and a true one picks the second;
            // either value goes to ViewAdLoader as the layout.
            return if (!equals) {
                2131492923
            } else {
                2131492922
            }
        }
    }
}
