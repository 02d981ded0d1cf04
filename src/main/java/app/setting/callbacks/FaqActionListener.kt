/*
 * Handles clicks on the FAQ screen, with the branch fixed by actionId at construction. Id 0 asks
 * for a battery exemption. Ids 1 and 2 close the screen. Id 3 opens FeedbackActivity. Id 4 opens
 * the in-app purchase screen. Any other id asks for storage permissions. The two request branches
 * store their result on the activity and log a second event only when that result is true.
 */
package app.setting.callbacks

import android.content.Intent
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.AnalyticsTracker
import app.analytics.LogEvent
import app.audio.VolumeController
import app.billing4.BillingHelper
import app.permissions.PermissionUtils
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.setting.FaqActivity
import lanrilor.soundspeaker.louder.setting.FeedbackActivity

/**
 * Several views can share this class, each with its own instance and actionId.
 */
internal class FaqActionListener(
    private val activity: FaqActivity,
    private val actionId: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (actionId) {
            0 -> {
                // The cast only checks the argument. A click from a view that is not a
                // LinearLayout throws ClassCastException before any work is done.
                p1 as LinearLayout
                androidx.fragment.app.a_2.t("", "", AnalyticsTracker, c_2.u())
                // Each click overwrites activity.isBatteryChecked, so the field holds the result
                // of the latest request.
                activity.isBatteryChecked = VolumeController.requestBatteryExemption(4843, activity, true)
                if (activity.isBatteryChecked) {
                    AnalyticsTracker.logEvent(c_2.u(), c_2.i("", ""))
                }
            }
            // Ids 1 and 2 behave the same: each expects an AppCompatImageView and only finishes
            // the activity.
            1 -> {
                p1 as AppCompatImageView
                activity.finish()
            }
            2 -> {
                p1 as AppCompatImageView
                activity.finish()
            }
            3 -> {
                p1 as LinearLayout
                activity.startActivity(Intent(activity, FeedbackActivity::class.java))
            }
            4 -> {
                p1 as LinearLayout
                androidx.fragment.app.a_2.t("", "", AnalyticsTracker, c_2.u())
                BillingHelper.launchIapActivity(activity, LogEvent.FAQ)
            }
            else -> {
                // This branch catches every id not matched above, including negatives and anything
                // above 4.
                p1 as LinearLayout
                androidx.fragment.app.a_2.t("", "", AnalyticsTracker, c_2.u())
                activity.isPermissionChecked = PermissionUtils.requestStoragePermissions(activity, 6)
                if (activity.isPermissionChecked) {
                    AnalyticsTracker.logEvent(c_2.u(), c_2.i("", ""))
                }
            }
        }
    }
}
