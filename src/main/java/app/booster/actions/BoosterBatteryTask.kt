/*
 * Runs one step of the booster screen's startup, battery-optimisation and permission sequence when
 * executed. Each instance holds the activity and a step number, and run dispatches on that step.
 * Most steps enqueue a dialog through DialogManager with a numeric argument, paired with a
 * BoosterActionHandler or ToggleHandler that receives its result. Others call showDialogIfReady
 * directly. Step 3 first checks the cached privacy-form flag, and only when no form is pending
 * does it move on to permissions and the battery prompt.
 */
package app.booster.actions

import android.os.PowerManager
import app.audio.DialogManager
import app.config.AppSettings
import app.permissions.PermissionUtils
import app.permissions.PreferenceStore
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/**
 * Step numbers other than 0 to 3 fall into the default branch, which repeats the code 11
 * permission check without the stored-value and rationale test.
 */
class BoosterBatteryTask(
    private val activity: BoosterActivity,
    private val step: Int,
) : Runnable {
    override fun run() {
        when (step) {
            0 -> {
                BoosterActivity.DEFAULT_INDEX
                val powerManager =
                    activity.getSystemService(c_2.i("", "")) as? PowerManager
                // A missing PowerManager counts as not ignoring optimisation, so the prompt is
                // still enqueued.
                val iv = powerManager?.isIgnoringBatteryOptimizations(activity.packageName) ?: false
                if (!iv) {
                    DialogManager.dismissed
                    DialogManager.enqueue(
                        activity,
                        10,
                        BoosterActionHandler(activity, 5)
                    )
                }
            }
            1 -> {
                BoosterActivity.DEFAULT_INDEX
                DialogManager.enqueue(
                    activity,
                    7,
                    ToggleHandler(activity, true, 0)
                )
            }
            2 -> {
                BoosterActivity.DEFAULT_INDEX
                activity.showDialogIfReady()
            }
            3 -> {
                BoosterActivity.DEFAULT_INDEX
                c_2.i("", "")
                c_2.Q(activity)
                c_2.i("", "")
                val provider = AppSettings.provider
                val settings = provider.getSettings(activity)
                // Cached value is loaded from preferences on first access
                if (settings.privacyFormPending == null) {
                    settings.privacyFormPending =
                        PreferenceStore.getInstance(settings.context).getBoolean(AppSettings.privacyFormKey, false)
                }
                // The non-null assertion cannot fail, because the value was loaded just above
                // whenever it was null.
                val formPending = settings.privacyFormPending!!
                if (!formPending) {
                    activity.requestRequiredPermissions()
                    val powerManager =
                        activity.getSystemService(c_2.i("", "")) as? PowerManager
                    val ignoringBatteryOptimization =
                        powerManager?.isIgnoringBatteryOptimizations(activity.packageName) ?: false
                    val batteryPromptEnabled = provider.getSettings(activity).isBatteryPromptEnabled()
                    c_2.i("", "")
                    c_2.i("", "")
                    c_2.i("", "")
                    c_2.i("", "")
                    // For example, with optimisation not ignored and prompts enabled, a count of 2
                    // enqueues the prompt, while a count of 3 enqueues nothing. Because prompts
                    // are enabled in that case, the else-if does not start the thread either.
                    if (!ignoringBatteryOptimization && batteryPromptEnabled &&
                        provider.getSettings(activity).getBatteryPromptCount() < 3
                    ) {
                        DialogManager.enqueue(
                            activity,
                            10,
                            ToggleHandler(activity, false, 1)
                        )
                    } else if (!provider.getSettings(activity).isBatteryPromptEnabled()) {
                        // With prompts disabled, ActivityTask step 2 runs on a new background
                        // thread instead of through a dialog.
                        Thread(ActivityTask(activity, 2)).start()
                    }
                } else {
                    DialogManager.dismissed
                    DialogManager.enqueue(
                        activity,
                        13,
                        BoosterActionHandler(activity, 8)
                    )
                }
            }
            else -> {
                BoosterActivity.DEFAULT_INDEX
                if (activity.isFinishing || activity.isDestroyed) {
                } else {
                    // As in handler code 11, a set adShown flag is only cleared, and the check is
                    // skipped for this run.
                    if (activity.adShown) {
                        activity.adShown = false
                    } else {
                        PermissionUtils.BASE_PERMISSIONS
                        if (!PermissionUtils.hasMediaPermissions(activity)) {
                            DialogManager.dismissed
                            DialogManager.cancelPending()
                            // A request that reports true is marked in settings, and run returns
                            // before showDialogIfReady.
                            if (PermissionUtils.requestStoragePermissions(activity, 4)) {
                                AppSettings.provider.getSettings(activity).markPermissionRequested()
                                return
                            }
                        }
                        activity.showDialogIfReady()
                    }
                }
            }
        }
    }
}
