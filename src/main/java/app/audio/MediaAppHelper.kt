/*
 * Gathers apps found by several package-manager intent queries, one of them for activities that
 * handle the audio media content URI, and also drives the notification-listener access screen and
 * media key broadcasts. queryMediaApps runs the queries and trims the activity, receiver and
 * service results with removeMatchingPackages against one shared list of audio-URI handlers. Each
 * trim uses up entries of that list, so the order of the calls decides which packages survive. The
 * merged list is then cut to one entry per package, as keyed by getResolvedPackage, and any
 * package in excludedPackages is dropped.
 */
package app.audio

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent

import androidx.fragment.app.FragmentActivity

import app.actions.ActionNames
import app.compat.ActivityLauncher
import androidx.core.app.NotificationManagerCompat as DeviceInfo
import app.config.AppSettings
import app.functions.Callback
import app.permissions.PreferenceStore
import app.ui.util.AppUtils
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.media.service.MediaControllerService

import java.io.File
import java.util.ArrayList
import java.util.HashSet

object MediaAppHelper {

    /**
     * Package names dropped from queryMediaApps results; the list is mutable, so entries added at
     * run time affect later queries.
     */
    @JvmField
    val excludedPackages = arrayListOf(c_2.i("", ""))

    /** The excluded packages, as Java callers read them. */
    fun getExcludedPackages(): ArrayList<String> = excludedPackages

    // Keeps only the entries whose package also appears in mediaResolves; each match is consumed from mediaResolves.
    fun removeMatchingPackages(
        modifiableCollection: ArrayList<ResolveInfo>,
        mediaResolves: ArrayList<ResolveInfo>
    ) {
        // Each kept entry uses up one match, so duplicates need as many matches: with [A, B, A]
        // against [A, C], the first A is kept and takes A, while B and the second A find nothing
        // and are removed, leaving [A] here and [C] in mediaResolves.
        val iterator1 = modifiableCollection.iterator()
        outLast@ while (iterator1.hasNext()) {
            val resolvePkg = getResolvedPackage(iterator1.next())
            val iterator2 = mediaResolves.iterator()
            while (iterator2.hasNext()) {
                val pkg = getResolvedPackage(iterator2.next())
                if (pkg == resolvePkg) {
                    iterator2.remove()
                    // Continuing the outer loop skips the removal below, so the entry stays.
                    continue@outLast
                }
            }
            // Reached only when no entry in mediaResolves had the same package.
            iterator1.remove()
        }
    }

    /**
     * A null packageManager gives an empty list, and a null mediaResolves skips the trim, so every
     * service found is kept.
     */
    fun queryServices(
        packageManager: PackageManager?,
        providerAuth: String?,
        mediaResolves: ArrayList<ResolveInfo>?
    ): ArrayList<ResolveInfo> {
        val serviceIntent = Intent(c_2.i("", ""))
        // An empty or null providerAuth leaves the query open to all packages.
        if (!TextUtils.isEmpty(providerAuth)) serviceIntent.setPackage(providerAuth)
        val ret1 = ArrayList<ResolveInfo>()
        packageManager?.queryIntentServices(serviceIntent, 0)?.let { ret1.addAll(it) }
        mediaResolves?.let { removeMatchingPackages(ret1, it) }
        return ret1
    }

    /**
     * Works like queryServices for broadcast receivers, but mediaResolves is required, so the trim
     * always runs; receiver results carry activityInfo, which getResolvedPackage reads.
     */
    fun queryBroadcastReceivers(
        packageManager: PackageManager?,
        providerAuth: String?,
        mediaResolves: ArrayList<ResolveInfo>
    ): ArrayList<ResolveInfo> {
        val brIntent = Intent(c_2.i("", ""))
        if (!TextUtils.isEmpty(providerAuth)) brIntent.setPackage(providerAuth)
        val ret1 = ArrayList<ResolveInfo>()

        packageManager?.queryBroadcastReceivers(brIntent, 0)?.let { ret1.addAll(it) }

        removeMatchingPackages(ret1, mediaResolves)
        return ret1
    }

    /**
     * Formats a path pattern with the app's files directory, creates missing parent directories
     * and an empty file there, and returns the path even when creation fails, since failures are
     * only printed.
     */
    fun ensureStorageFile(c: Context): String {
        val actNames = ActionNames.value
        val path = c_2.i("", "").format(c.filesDir)
        try {
            val storeF = File(path)
            if (!storeF.exists()) {
                val storeDir = storeF.parentFile
                // If mkdirs fails, createNewFile throws and the catch below handles it.
                if (storeDir != null) storeDir.mkdirs()
                storeF.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path
    }


    /** The same query as [queryMediaApps] (music apps that can be launched). */
    fun queryLaunchableApps(c: Context, providerAuth: String?): ArrayList<ResolveInfo> = queryMediaApps(c, providerAuth)

    /**
     * Results are appended in a fixed order: activities matching the action and category, action
     * activities whose package also handles the audio URI, then receivers and services filtered
     * the same way. Because each trim uses up mediaResolves entries, a package already matched by
     * an action activity can no longer match a receiver or service.
     */
    fun queryMediaApps(
        c: Context
            , providerAuth: String?
    ): ArrayList<ResolveInfo> {
        val categoryIntent = Intent(c_2.i("", ""))
        categoryIntent.addCategory(c_2.i("", ""))
        if (!TextUtils.isEmpty(providerAuth)) categoryIntent.setPackage(providerAuth)


        val packageManager = c.packageManager
        val ret1 = ArrayList<ResolveInfo>()
        val mediaResolves = ArrayList<ResolveInfo>()

        // These category-matched activities are added without any trim.
        ret1.addAll(packageManager.queryIntentActivities(categoryIntent, 0))
        val mediaIntent = Intent(c_2.i("", ""))
        mediaIntent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c_2.i("", ""))
        if (!TextUtils.isEmpty(providerAuth)) mediaIntent.setPackage(providerAuth)

        // mediaResolves is only a filter and is never added to the result.
        packageManager.queryIntentActivities(mediaIntent, 0)?.let {  mediaResolves.addAll(it) }

        val actionIntent = Intent(c_2.i("", ""))
        if (!TextUtils.isEmpty(providerAuth)) actionIntent.setPackage(providerAuth)

        val actionResolves = ArrayList<ResolveInfo>()
        packageManager.queryIntentActivities(actionIntent, 0)?.let {
            actionResolves.addAll(it)
        }

        // Must run before the receiver and service queries, which see only what is left of
        // mediaResolves.
        removeMatchingPackages(actionResolves, mediaResolves)
        ret1.addAll(actionResolves)
        ret1.addAll(
            queryBroadcastReceivers(packageManager, providerAuth, mediaResolves)
        )
        ret1.addAll(queryServices(packageManager, providerAuth, mediaResolves))
        // Drop duplicate and excluded packages, keeping the first entry of each package.
        var iter2 = ret1.iterator()
        // Holds packages already kept; excluded packages are never added, so each of their entries
        // is removed.
        val mSet = HashSet<String>()
        while (iter2.hasNext()) {
            val pkg = getResolvedPackage(iter2.next())
            c_2.i("", "")
            c_2.i("", "")
            // The first entry of a package wins, so an app found both as a category activity and
            // as a service stays as its activity.
            val res = mSet.contains(pkg)
            if (res) {
                iter2.remove()
                continue
            }
            if (excludedPackages.contains(pkg)) {
                iter2.remove()
                continue
            }
            mSet.add(pkg)
        }
        return ret1
    }

    /**
     * Tries resolvePackageName, then activityInfo, then serviceInfo; a null input or none set
     * gives the same empty key, so all such entries count as one package in queryMediaApps.
     */
    fun getResolvedPackage(resolveInfo: ResolveInfo?): String {
        if (resolveInfo == null) return ""

        var pkg: String? = resolveInfo.resolvePackageName
        if (TextUtils.isEmpty(pkg)) pkg = resolveInfo.activityInfo?.packageName

        if (TextUtils.isEmpty(pkg)) pkg = resolveInfo.serviceInfo?.packageName


        return pkg ?: ""
    }

    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean {
        // DeviceInfo is NotificationManagerCompat; the result is true only when this app's package
        // has an enabled notification listener.
        val enabledPackages = DeviceInfo.getEnabledListenerPackages(context)
        val packageName = context.packageName
        return enabledPackages.contains(packageName)
    }

    /**
     * Starts the launch activity of the package stored in AppSettings text. Any exception from the
     * lookup or the start is caught: with listener access on, a toast is shown and noActivity is
     * not called; otherwise noActivity gets the exception.
     */
    fun launchPackageActivity(activity: FragmentActivity, noActivity: Callback) {
        try {


            val pkg = AppSettings.getInstance(activity).text
            val i = activity.packageManager.getLaunchIntentForPackage(pkg)
            activity.startActivityForResult(i, 5836)
        } catch (ex: Exception) {
            if (isNotificationListenerEnabled(activity)) {
                val msg = activity.getString(R.string.str_cant_launch_1create_controller_by_pressing_play_btn)
                AppUtils.showCustomToast(activity, msg, false)
                return
            } else {
                noActivity.invoke(ex)
            }
        }
    }

    fun requestNotificationListenerAccess(
        isNotifications: Boolean
        , activity: Activity)
    : Boolean {
        // Already enabled returns false without opening a screen, the same value as a failed
        // launch.
        if (isNotificationListenerEnabled(activity)) return false
        var launched = false
        // Flattened component of MediaControllerService, passed as an extra so the settings screen
        // can point at it.
        val cn = ComponentName(
            activity.packageName,
            MediaControllerService::class.java.getName()
        ).flattenToString()
        // The caller tells the two entry points apart in its activity result by this code.
        val requestCode = if (isNotifications)
            5837
        else
            5838

        try {
            // First attempt only on API level 30 and later, with the component given directly and
            // inside a bundle; if it does not resolve or throws, the second attempt below runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val intent = Intent(
                    c_2.i("", "")
                )
                intent.putExtra(c_2.i("", ""), cn)
                val args = Bundle()
                args.putString(c_2.i("", ""), cn)
                intent.putExtra(c_2.i("", ""), cn)
                intent.putExtra(c_2.i("", ""), args)
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(intent, requestCode)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val intent = Intent(
                c_2.i("", "")
            )
            val appSharedPrefs = AppSettings.getInstance(activity)
            // The stored flag is read once and cached on the settings instance.
            if (appSharedPrefs.cachedFlag == null) {
                appSharedPrefs.cachedFlag = PreferenceStore.MANAGER.getDefaultPreferences(appSharedPrefs.context)
                    .getBoolean(AppSettings.flagOKey, true)
            }
            val showTooltip = appSharedPrefs.cachedFlag!!
            // The component extras are added only when the cached flag is false.
            if (!showTooltip) {
                val extras = Bundle()
                extras.putString(c_2.i("", ""), cn)
                intent.putExtra(c_2.i("", ""), cn)
                intent.putExtra(c_2.i("", ""), extras)
            }
            if (intent.resolveActivity(activity.packageManager) != null) {
                if (showTooltip) {
                    // Posted before the start call, so ActivityLauncher runs on the main thread
                    // about 200 ms after the settings screen is requested.
                    Handler(Looper.getMainLooper()).postDelayed(
                        ActivityLauncher(activity, 1),
                        200
                    )
                }
                activity.startActivityForResult(intent, requestCode)
                launched = true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // False when neither intent resolved or both attempts threw.
        return launched

    }


    /** Name the settings screen uses for [requestNotificationListenerAccess]. */
    @JvmStatic
    fun openMediaAccessSettings(isNotifications: Boolean, activity: Activity): Boolean =
        requestNotificationListenerAccess(isNotifications, activity)

    /**
     * Sends one press of keyCode as an ordered down broadcast followed by an up broadcast, with no
     * receiver permission, limited to packageToUse when it is not null. Both events use the same
     * uptime for down time and event time, with repeat count 0.
     */
    fun sendMediaKeyEvent(c: Context, keyCode: Int, packageToUse: String?) {
        val eventTime = SystemClock.uptimeMillis()
        val downIntent = Intent(
            c_2.i("", ""),
            null
        )
        var downEvent = KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0)
        downIntent.putExtra(c_2.i("", ""), downEvent)
        if (packageToUse != null) downIntent.setPackage(packageToUse)

        // The down broadcast must go first so receivers see a full press.
        c.sendOrderedBroadcast(downIntent, null)
        val upIntent = Intent(
            c_2.i("", ""),
            null
        )
        // The variable is reused for the up event; only the action differs from the down event.
        downEvent = KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0)
        upIntent.putExtra(c_2.i("", ""), downEvent)
        if (packageToUse != null) upIntent.setPackage(packageToUse)
        c.sendOrderedBroadcast(upIntent, null)
    }

}
