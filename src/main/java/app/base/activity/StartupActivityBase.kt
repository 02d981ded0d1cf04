/*
 * Runs a one-time startup sequence the first time any subclass is created in the process, then
 * hands over to BaseActivity.onCreate. The companion initialized flag guards it. The sequence
 * calls setupConfig, writes request settings to preferences and may start DownloadService. It then
 * checks a build-time resource, may show an update dialog from stored JSON, and initializes
 * MobileAds. Later activities go straight to super.onCreate.
 */
package app.base.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.p_2
import app.constants.AppConstants
import app.identity.DeviceIdAdConfig
import app.identity.InitializationListener
import app.packages.PackageUtils
import app.tool360.common.core.service.DownloadService
import ui.base.BaseActivity
import app.util2.AppUtils
import app.util2.CalendarHelper
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.android.gms.ads.MobileAds
import org.json.JSONObject

abstract class StartupActivityBase : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before any work, so if a later step throws, such as the build-time
        // check, the block is still not run again on the next onCreate.
        if (!initialized) {
            initialized = true
            val backup: String = c_2.i("", "")
            val constantValue: Int = AppConstants.value

            // The subclass hook runs before any preferences are read or written.
            setupConfig()

            val context: Context = this.applicationContext
            d_2.a = false
            // Set default value once
            try {
                // A default is written only when the key is absent, and an existing value is kept.
                if (!p_2.z(context).contains("server_url")){
                    c_2.d0(context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (backup != "") {
                p_2.z(context).edit().putString("server_url", backup).apply()
            }
            p_2.z(context).edit().putInt("request_version", 2).apply()
            p_2.z(context).edit().putString("extends_request_data", null).apply()

            // Version upgrade
            var changed = false
            try {
                // A nonzero stored code is reset to 0 and sets changed, which forces the service
                // start below whatever the time check says.
                if (p_2.z(context).getInt("app_version_code", 0) != 0) {
                    // Reset the stored version code
                    p_2.z(context).edit().putInt("app_version_code", 0).apply()
                    changed = true
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            try {
                // Start the download service when the version changed
                // or the update interval (default 5 days) has passed.

                // _updateInterval is the update interval, in days
                // lastPostTime is the last update time
                // currentTime is the current time
                val currentTime = System.currentTimeMillis()
                val lastPostTime = p_2.z(context).getLong("last_post_time", 0L)
                val _updateInterval: Int = p_2.z(context).getInt("update_interval", 5)
                // The service is due once now passes lastPostTime plus the interval in days
                // converted to ms. For example, an interval of 5 adds 432,000,000 ms. With no
                // stored time (0), it is due at once.
                if (currentTime - (lastPostTime + _updateInterval * 1000L * 60L * 60L * 24L) > 0
                    || changed
                ) {
                    context.startService(
                        Intent(
                            context,
                            DownloadService::class.java
                        )
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // build_time integer resource
            val buildTime: Int = context.resources.getInteger(2131361796)
            if (buildTime == 0) {
                throw IllegalArgumentException("Please set build_time in app build.gradle.")
            }

            val tryNum = p_2.z(this).getInt("update_later_count", 0)
            // The dialog path runs at counts 0 and 6. Counts below 6 other than 0 go up by one per
            // startup. Counts of 7 and above match neither branch and stay as they are.
            if (tryNum == 0 || tryNum == 6) {
                val text = p_2.z(this).getString("updateinfoCode", "")
                if (text != null && text != "") {
                    try {
                        val info = JSONObject(text)
                        var needShow = true
                        // Below Android 11 the dialog is skipped when the named package is already
                        // installed. On R and later this check is not made.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            val pkg = info.getString("package")
                            if (PackageUtils.isInstalled(
                                    this,
                                    pkg
                                )
                            ) needShow = false
                        }
                        if (needShow) {
                            val type = info.getInt("type")

                            // Only types 1 and 3 are shown, and only when update_ver exceeds the
                            // stored update_version. For example, 4 over 3 shows, but 3 over 3
                            // does not.
                            if (type == 1 || type == 3) {
                                val cur = info.getInt("update_ver")
                                val old =
                                    p_2.z(this).getInt("update_version", 0)
                                if (cur > old) {
                                    val url = info.optString("url_market")
                                    val content = info.optString("info")
                                    val title = info.optString("title")
                                    AppUtils.showErrorDialog(this, url, title, content, cur)
                                }
                            }
                        }
                    } catch (ex: Throwable) {
                        // Malformed JSON, or a missing package, type or update_ver key, ends up
                        // here and is reported instead of stopping startup.
                        CalendarHelper.getFallbackInstance()
                        CalendarHelper.reportThrowable(ex)
                    }
                }
            } else if (tryNum < 7) {
                p_2.z(this).edit().putInt("update_later_count", tryNum + 1)
                    .apply()
            }

            val appContext: Context = this.applicationContext
            d_2.l(appContext)
            try {
                if (d_2.a) {
                    DeviceIdAdConfig.configureTestDevices(appContext)
                }
                // Failures in ad setup are printed, not thrown, so super.onCreate still runs.
                MobileAds.initialize(appContext, InitializationListener())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        super.onCreate(savedInstanceState)

    }

    abstract fun setupConfig()

    companion object {
        @JvmField
        var initialized: Boolean = false
    }
}
