/*
 * Checks, requests and records Android runtime permissions for fixed permission sets, and opens
 * system settings screens when a dialog is not wanted or no longer useful. The request methods
 * first read a long from the default PreferenceStore, and a value above zero counts as an earlier
 * request. In that case they go through shouldShowRationale, which picks a checker by API level,
 * before re-asking or opening settings. onPermissionsResult stores a timestamp in the default
 * store after a denial, using PreferenceStoreProvider.lastTimestamp so successive writes in one
 * process strictly increase.
 */
package app.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import graphics.SelfPermissionChecker
import savedSpeedX.Api31PermissionChecker
import savedSpeedX.DeviceInfo
import savedSpeedX.LegacyPermissionChecker
import savedSpeedX.OemPermissionChecker
import savedSpeedX.PermissionRequester
import savedSpeedX.PostApi32Checker
import ui.base.BaseActivity

object PermissionUtils {
    /** The permissions the booster's music detection needs (the same as BASE_PERMISSIONS). */
    val permissions: Array<String>
        get() = BASE_PERMISSIONS

    /** Whether the music detection may run (the same as hasBasePermissions). */
    fun isGranted(context: Context): Boolean = hasBasePermissions(context)

    /**
     * BASE_PERMISSIONS is the set that isGranted, hasBasePermissions, requestBasePermissions and
     * onPermissionsResult work with; the permissions getter returns this same array instance each
     * time, not a copy.
     */
    val BASE_PERMISSIONS = arrayOf(
        com.bumptech.glide.c_2.i("", "")
    )

    val LEGACY_PERMISSIONS = arrayOf(
        com.bumptech.glide.c_2.i("", "")
    )

    /**
     * MEDIA_PERMISSIONS is only consulted on API 33 (TIRAMISU) and later, both when checking in
     * hasMediaPermissions and when requesting in requestStoragePermissions.
     */
    val MEDIA_PERMISSIONS = arrayOf(
        com.bumptech.glide.c_2.i("", "")
    )


    /**
     * Starts a settings screen for this app with its package name and uid as extras, and expects
     * the result under request code 103.
     */
    fun openManageStorageSettings(activity: Activity) {
        try {
            val settingIn = Intent(
                com.bumptech.glide.c_2.i("", "")
            )
            settingIn.putExtra(
                com.bumptech.glide.c_2.i("", ""),
                activity.packageName
            )
            settingIn.putExtra(
                com.bumptech.glide.c_2.i("", ""),
                activity.applicationInfo.uid
            )
            activity.startActivityForResult(settingIn, 103)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while building or launching the intent, such as no activity handling
            // the action, falls back to openAppSettings with the same request code 103.
            openAppSettings(activity, 103)
        }
    }

    /**
     * Only the first denied entry is acted on, and only when the requested array matches
     * BASE_PERMISSIONS, or on API 33+ MEDIA_PERMISSIONS, as judged by containsAllPermissions. A
     * timestamp is then stored in the default store. A result where every entry is granted, or an
     * empty result such as a cancelled request, stores nothing.
     */
    fun onPermissionsResult(baseActivity: BaseActivity, permissions: Array<String>, grantResults: IntArray) {

        if (grantResults.isNotEmpty()) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    if (containsAllPermissions(permissions, BASE_PERMISSIONS)) {
                        val preferenceStore = PreferenceStore.MANAGER.getDefaultPreferences(baseActivity)
                        val key = com.bumptech.glide.c_2.i("", "")
                        // 保证记录的时间戳严格递增
                        var timestamp = System.currentTimeMillis()
                        val lastTimestamp = PreferenceStoreProvider.lastTimestamp
                        // lastTimestamp is a companion var that starts at 0 in each process, so
                        // the first write uses the clock. If the clock has not moved past the last
                        // value, the next value is last + 1: clock 5000 with last 5000 stores
                        // 5001.
                        if (timestamp > lastTimestamp) {
                            PreferenceStoreProvider.lastTimestamp = timestamp
                        } else {
                            timestamp = lastTimestamp + 1L
                            PreferenceStoreProvider.lastTimestamp = timestamp
                        }
                        preferenceStore.putLong2(
                            timestamp,
                            key
                        )
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && containsAllPermissions(permissions, MEDIA_PERMISSIONS)
                    ) {
                        val preferenceStore = PreferenceStore.MANAGER.getDefaultPreferences(baseActivity)
                        val key = com.bumptech.glide.c_2.i("", "")
                        // 保证记录的时间戳严格递增
                        var timestamp = System.currentTimeMillis()
                        val lastTimestamp = PreferenceStoreProvider.lastTimestamp
                        if (timestamp > lastTimestamp) {
                            PreferenceStoreProvider.lastTimestamp = timestamp
                        } else {
                            timestamp = lastTimestamp + 1L
                            PreferenceStoreProvider.lastTimestamp = timestamp
                        }
                        preferenceStore.putLong2(
                            timestamp,
                            key
                        )
                    }
                    // Leaving after the first denial means at most one timestamp is written per
                    // result.
                    break
                }
            }
        }
    }

    /** Whether screen-capture boosting may record the playback (the record-audio permission is granted). */
    fun hasCapturePermission(context: Context): Boolean =
        context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /**
     * 是否已授予权限
     */
    fun hasMediaPermissions(context: Context): Boolean {
        // On API 33+ every media permission must be granted; below that the answer comes from
        // OemPermissionChecker given the service from DeviceInfo.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasAllPermissions(context, MEDIA_PERMISSIONS)
        } else {
            val deviceInfo = DeviceInfo(context)
            OemPermissionChecker.check(deviceInfo.service)
        }
    }

    /**
     * 是否已授予所有指定权限
     */
    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array yields true; otherwise the loop returns false at the first permission not
        // granted.
        for (permission in permissions) {
            if (SelfPermissionChecker.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 是否已授予基本权限
     */
    fun hasBasePermissions(context: Context): Boolean {
        return hasAllPermissions(
            context,
            BASE_PERMISSIONS
        )
    }

    /**
     * 是否需要向用户解释为什么需要申请该权限
     */
    fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean {
        // Returns true as soon as any permission would show a rationale; an empty array gives
        // false.
        for (permission in permissions) {
            val rationale: Boolean
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that it never
            // counts toward a rationale. For other permissions, API 32 (S_V2) and later use
            // PostApi32Checker, exactly API 31 (S) uses Api31PermissionChecker, and older levels
            // use LegacyPermissionChecker.
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(
                    "android.permission.POST_NOTIFICATIONS", permission
                )
            ) {
                rationale = false
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                rationale = PostApi32Checker.shouldShowRationale(activity, permission)
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                rationale = Api31PermissionChecker.shouldShowRationale(activity, permission)
            } else {
                rationale = LegacyPermissionChecker.shouldShowRationale(activity, permission)
            }
            if (rationale) {
                return true
            }
        }
        return false
    }


    /**
     * 是否包含指定权限
     */
    fun containsAllPermissions(
        permissions: Array<String>,
        containsPermissions: Array<String>
    ): Boolean {
        // The check uses size plus one-way membership, so order is ignored and duplicates are not
        // counted: [A, B] against [B, A] is true, and so is [A, A] against [A, B].
        if (permissions.size != containsPermissions.size) {
            return false
        }
        for (permission in permissions) {
            var isContains = false
            for (containsPermission in containsPermissions) {
                if (permission == containsPermission) {
                    isContains = true
                    break
                }
            }
            if (!isContains) {
                return false
            }
        }
        return true
    }

    /**
     * 申请权限
     */
    fun requestStoragePermissions(activity: Activity, type: Int): Boolean {
        // The bit with value 2 asks for the settings screen as a fallback: type 2 or 3 sets
        // showAllFiles, type 1 does not.
        val showAllFiles = (type and 2) != 0
        // Below API 33 no runtime dialog is shown; the settings screen opens only when that bit is
        // set. The return value tells whether anything was launched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!showAllFiles) {
                return false
            }

            openManageStorageSettings(activity)
            return true
        }

        val lastRequestTime = PreferenceStore.MANAGER.getDefaultPreferences(activity)
            .getLong(0L, com.bumptech.glide.c_2.i("", ""))
        val permissions = MEDIA_PERMISSIONS
        // After an earlier request, the dialog is shown again only if a rationale is still
        // allowed; otherwise settings open if the bit was set, otherwise nothing happens and false
        // is returned.
        if (lastRequestTime > 0) {
            return if (shouldShowRationale(activity, permissions)) {
                // 没有完全拒绝，继续向用户申请权限
                PermissionRequester.requestPermissions(activity, permissions, 103)
                true
            } else if (showAllFiles) {
                // 如果指定了显示设置选项，就打开设置界面
                openManageStorageSettings(activity)
                true
            } else {
                false
            }
        }

        // 直接显示系统权限申请界面
        PermissionRequester.requestPermissions(activity, permissions, 103)
        return true
    }

    /**
     * 申请基本权限
     */
    fun requestBasePermissions(activity: Activity) {
        val lastRequestTime = PreferenceStore.MANAGER.getDefaultPreferences(activity)
            .getLong(0L, com.bumptech.glide.c_2.i("", ""))
        val permissions = BASE_PERMISSIONS
        // Unlike requestStoragePermissions, there is no API-level split and no return value; a
        // stored value of 0 or less counts as never requested.
        if (lastRequestTime <= 0) {
            // 直接显示系统权限申请界面
            PermissionRequester.requestPermissions(
                activity,
                permissions,
                102
            )
            return
        }

        if (shouldShowRationale(activity, permissions)) {
            // 用户没有完全拒绝权限，可以继续向用户申请权限
            PermissionRequester.requestPermissions(
                activity,
                permissions,
                102
            )
        } else {
            // 否则只能打开设置界面
            openAppSettings(activity, null)
        }
    }


    /**
     * Opens a settings screen for a URI built from this app's package name. A non-null requestCode
     * delivers a result to the activity, and any launch failure is only printed.
     */
    fun openAppSettings(activity: Activity, requestCode: Int?) {
        try {
            val settingIn = Intent(com.bumptech.glide.c_2.i("", ""))
            settingIn.data = Uri.fromParts(com.bumptech.glide.c_2.i("", ""), activity.packageName, null)
            if (requestCode != null) {
                activity.startActivityForResult(settingIn, requestCode)
            } else {
                activity.startActivity(settingIn)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
