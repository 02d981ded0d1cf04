/*
 * Lazily creates one process-wide instance each of several app services and stores it in a static
 * field of that service's own class, so every accessor hands back the same object. Each getter
 * reads the field, and only on null takes a lock on this object and reads it again before
 * constructing, so two threads that miss together still build one instance. It also reads a
 * package's signing certificates.
 */
package app.bridge

// The app kinds of the merged class SharedHooks: its first-commit file SharedHooks.kt stays out of the build (its library kinds need library internals that are not on the class path).

import ads2.GuideTask
import ads2.NewGuideTask
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import app.audio2.DynamicsEqualizer
import app.billing3.DelayController
import app.config.AppConfig
import app.theme.AdContextHolder
import lanrilor.soundspeaker.louder.R

class SharedHooks() {
    companion object {
        @JvmField
        var primary: SharedHooks? = null
        @JvmField
        var secondary: SharedHooks? = null
    }

    /**
     * The first caller's context builds the AppConfig; later calls get that object back whatever
     * context they pass.
     */
    fun getCrashReporterInstance(context: Context): AppConfig {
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
        // Both paths leave the local set, so the assertion holds; the local copy is read because
        // another class's mutable field can't be smart-cast.
        return instance!!
    }

    /**
     * get and getInstance return the same AppConfig as getCrashReporterInstance.
     */
    fun get(context: Context): AppConfig = getCrashReporterInstance(context)

    fun instance(): DelayController = getSessionTrackerInstance()

    fun getInstance(context: Context): AppConfig = getCrashReporterInstance(context)

    /**
     * Needs no context, so instance() reaches it with no arguments.
     */
    fun getSessionTrackerInstance(): DelayController {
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
        // Kept in NewGuideTask's altGuideInstance field and built from the first caller's
        // activity; later activities get that same object.
        var instance = NewGuideTask.altGuideInstance
        if (instance == null) {
            synchronized(this) {
                instance = NewGuideTask.altGuideInstance
                if (instance == null) {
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
        // An unknown package name makes getPackageInfo throw NameNotFoundException, which passes
        // to the caller; signatures is nullable, so null can come back.
        val info: PackageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return info.signatures
    }
}
