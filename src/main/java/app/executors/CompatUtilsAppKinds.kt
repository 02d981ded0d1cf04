package app.executors

// The app kinds of the merged class CompatUtils: its first-commit file CompatUtils.kt stays out of the build (its library
// kinds — Glide registry, font and drawable compat — need library internals that are not on the class path).

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.net.ConnectivityManager
import app.config.AppConfig
import app.theme.picker.SettingsDialogFragment

abstract class CompatUtils {
    companion object {
        @JvmField var enabled = false
        @JvmField var flagValue: Boolean? = null
        @JvmField var lastCheckTime = 0L
        @JvmField var prefs: SharedPreferences? = null
        @JvmField var prefsEditor: SharedPreferences.Editor? = null

        @JvmStatic
        fun isNetworkConnected(context: Context): Boolean {
            return try {
                val manager = context.getSystemService("connectivity") as ConnectivityManager?
                if (manager != null) {
                    val networks = manager.allNetworks
                    if (networks != null) {
                        for (network in networks) {
                            if (manager.getNetworkInfo(network)?.isConnected == true) return true
                        }
                    }
                }
                false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        @JvmStatic
        fun shouldShowAd(activity: Activity): Boolean {
            val elapsed = Math.abs(System.currentTimeMillis() - lastCheckTime)
            val config = AppConfig.lock
            val result = elapsed < config.getCrashReporterInstance(activity).retryInterval * 1000
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            config.getCrashReporterInstance(activity)
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return result
        }

        @JvmStatic
        fun addSuppressedCompat(first: Throwable, second: Throwable) {
            if (first === second) return
            first.addSuppressed(second)
        }

        /** Shows the prompt dialog (the first commit names it app.prompts.PromptDialog; its callers cast it to SettingsDialogFragment) whose positive button runs [config]; [dismissListener] hears it close. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun showPromptDialog(act: Activity, config: Any?, dismissListener: DialogInterface.OnDismissListener): SettingsDialogFragment {
            // Built here (content set up); shown by DialogManager.showDialog, which the callers hand it to.
            val dialog = SettingsDialogFragment(act, config as () -> Any?, dismissListener)
            dialog.prepare()
            return dialog
        }

        /** Builds the battery-optimisation notice whose OK runs [config]; shown by DialogManager.showDialog. */
        @JvmStatic
        fun showOptionDialog(act: Activity, flag: Boolean, config: Any?, dismissListener: DialogInterface.OnDismissListener): app.dialog2.OptionDialog {
            val dialog = app.dialog2.OptionDialog(act, flag, config)
            dialog.prepare()
            dialog.setOnDismissListener(dismissListener)
            return dialog
        }

        /** Called under this name by the booster and settings screens. */
        @JvmStatic
        fun showDialog(act: Activity, config: Any?, dismissListener: DialogInterface.OnDismissListener): SettingsDialogFragment =
            showPromptDialog(act, config, dismissListener)

        @JvmStatic
        fun getTagName(): String = com.bumptech.glide.c_2.i("", "")

        @JvmStatic
        fun getAltTagName(): String = com.bumptech.glide.c_2.i("", "")

        @JvmStatic
        fun getPrefs(context: Context): SharedPreferences {
            if (prefs == null) {
                prefs = context.getSharedPreferences("sp_tai_chi", 0)
            }
            return prefs!!
        }
    }
}
