/*
 * Wires up app-wide services at start and reacts to theme and locale changes. onCreate enables
 * logging, initializes AdManager, and creates the shared EventLogger. It then reads ConfigStore to
 * choose a premium path and registers activity callbacks and a lifecycle tracker. Next it hands an
 * UpgradeHolder to RegistrySingleton and registers StartupTasks. onConfigurationChanged compares
 * dark mode and the first locale with the values it stored last; on a change it notifies the first
 * BoosterActivity in ActivityStack. The class is also a ViewModelStoreOwner whose store is created
 * lazily, once.
 */
package lanrilor.soundspeaker.louder

import app.billing.UpgradeHolder

import app.billing3.Callback

import android.app.Application
import android.content.res.Configuration
import android.support.v4.media.session.p_2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.bumptech.glide.c_2

import app.core.MultiTypeHolder

import app.logging.ActivityCallbacks
import app.logging.ActivityStack
import app.logging.LogFiles

import app.ads.RegistrySingleton
import app.analytics.AnalyticsTracker
import app.events.EventBootstrap
import app.events.EventLogger
import app.lifecycle2.ActivityLifecycleTracker
import app.remote.ConfigStore
import app.startup.StartupTasks
import app.ui.util.AppUtils
import ads.AdManager

import kotlin.types.SynchronizedLazy

import java.util.Locale

import lanrilor.soundspeaker.louder.booster.BoosterActivity

class EZBoosterApplication : Application(), ViewModelStoreOwner {


    @JvmField
    val viewModelStoreHolder: SynchronizedLazy<ViewModelStore> = SynchronizedLazy(Callback(6))
    @JvmField
    val activityCallbacks = ActivityCallbacks(this, 0)

    override val viewModelStore: ViewModelStore
        get() = this.viewModelStoreHolder.value


    @JvmField
    var isNightMode: Boolean? = null
    @JvmField
    var currentLocale: Locale? = null
    @JvmField
    var localeChanged = false


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var isDarkTheme: Boolean
        try {
            // Masks uiMode with 0x30, the night-mode bits, and treats 32 (UI_MODE_NIGHT_YES) as
            // dark; an exception falls back to light.
            if ((newConfig.uiMode and 0x30) == 32) {
                isDarkTheme = true
            } else {
                isDarkTheme = false
            }
        } catch (exception: Exception) {
            isDarkTheme = false
        }
        val currentLocale = newConfig.locales.get(0)
        currentLocale.toString()

        val isCurrentLocale = this.currentLocale
        if ((isNightMode != isDarkTheme) || (isCurrentLocale != currentLocale)) {
            this.isNightMode = isDarkTheme
            this.currentLocale = currentLocale

            var activity: BoosterActivity? = null

            try {

                var activityStack = ActivityStack.Companion.getInstance()
                val allActivities = activityStack.activities
                // Only the first BoosterActivity in the stack is notified, and nothing is called
                // when none is present; exceptions are logged, not rethrown.
                for (activity2 in allActivities) {
                    if (activity2 is BoosterActivity) {
                        activity = activity2
                        break
                    }
                }

                activity?.onAppConfigChanged()
            } catch (exception3: Exception) {
                p_2.E(c_2.i("", ""), exception3)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        LogFiles.enabled = c_2.Q(this)
        AdManager.instance.initialize(this)
        p_2.l = this
        // Creates the shared EventLogger once
        synchronized(EventLogger::class.java) {
            // The null check runs inside the class lock, so concurrent callers create at most one
            // instance.
            if (EventLogger.instance == null) {
                EventLogger.instance = EventLogger(0)
            }
        }

        var isPremium = false
        try {
            // isPremium becomes true when the stored timestamp is -1 or the status is 0; if
            // reading ConfigStore throws, it stays false.
            if (ConfigStore.getInstance().getInfo().timestamp == -1L || ConfigStore.getInstance().getInfo().status == 0) {
                isPremium = true
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        EventBootstrap.start()

        if (isPremium) {
             c_2.d0(this)
        }

        AnalyticsTracker.appContext = this
        
        this.registerActivityLifecycleCallbacks(this.activityCallbacks)

        c_2.i("", "")

        // The tracker is constructed here without keeping a reference.
        ActivityLifecycleTracker(this, EventLogger(24))

        val app = this
        val initializer = MultiTypeHolder(app)
        val context = app.getString(R.string.adips)
        val tag = c_2.i("", "")
        val remoteInitializer = UpgradeHolder(2)
        remoteInitializer.title = context
        remoteInitializer.key = tag
        remoteInitializer.holder = initializer
        
        val registrySingleton = RegistrySingleton.getInstance()
        registrySingleton.target = this
        registrySingleton.owner = remoteInitializer
        
        StartupTasks.instance.register(this)
        // The flag is set only after target, owner and startup tasks are in place.
        registrySingleton.initialized = true

        // AdManager.initialize runs a second time here, after registration, as well as at the
        // start of onCreate.
        AdManager.instance.initialize(this)
    }
}
