/*
 * Handles a click on a FAQ step row by logging an event whose name ends with the step number. For
 * step 2 only, it logs a second event with the Android release, brand and model. That happens only
 * when media permissions are held and the app already ignores battery optimizations. In every case
 * it then hides views.group and shows views.detailPanel.
 */
package app.setting.callbacks

import android.os.Build
import android.os.PowerManager
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import app.analytics.AnalyticsTracker
import app.permissions.PermissionUtils
import com.bumptech.glide.c_2
import container.ComponentContainer

import lanrilor.soundspeaker.louder.setting.FaqActivity

internal class FaqBatteryAction(
    private val step: Int,
    private val activity: FaqActivity,
    private val views: ComponentContainer
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as LinearLayout
        AnalyticsTracker.logEvent(c_2.u(), c_2.i("", "") + step)
        if (step == 2 && PermissionUtils.hasMediaPermissions(activity)) {
            // If the service is missing or of another type, as? yields null, which skips the
            // device event instead of throwing.
            val powerManager = activity.getSystemService(c_2.i("", "")) as? PowerManager
            if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
                val androidVersion = Build.VERSION.RELEASE
                val brand = Build.BRAND
                val model = Build.MODEL
                val brandName = StringBuilder(brand).append(c_2.i("", "")).append(model).toString()
                AnalyticsTracker.logEvent(c_2.u(), c_2.i("", "") + androidVersion + c_2.i("", "") + brandName)
            }
        }
        (views.group as Group).visibility = View.GONE
        (views.detailPanel as LinearLayout).visibility = View.VISIBLE
    }
}
