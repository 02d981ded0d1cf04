/*
 * Routes a widget action to a screen, then closes. The action comes from the starting or new
 * intent, and the choice is made from the activities that `ActivityStack` tracks. With no other
 * tracked activities, it resets launch state and opens `SplashActivity`. If the top activity
 * belongs to this app and qualifies, it opens `BoosterActivity`. If the top activity is foreign,
 * `VolumeController` handles the action in place. Any exception falls back to the splash route.
 */
package lanrilor.soundspeaker.louder.widget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.actions.ActionNames
import app.collections.ListUtils
import app.config.AdType
import app.config.AppSettings
import app.logging.ActivityStack
import app.permissions.PreferenceStore
import text.StringUtils2
import app.audio.VolumeController
import com.bumptech.glide.c_2
import java.util.ArrayList
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.splash.SplashActivity

class WakeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        launchForAction(intent?.action)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        launchForAction(intent?.action)
    }

    private fun launchForAction(action: String?) {
        try {
            val stack = ActivityStack.getInstance()
            val list = stack.activities
            // Removes this activity from the stack's list, so the checks below see only the other
            // activities.
            list.remove(this)
            c_2.i("", "")
            c_2.i("", "")
            if (list.isEmpty()) {
                c_2.i("", "")
                c_2.i("", "")
                applyAction(action)
                val intent: Intent = Intent(this, SplashActivity::class.java).also { it.action = action }
                startActivity(intent)
            } else if (isBoosterTop(action, list)) {
                c_2.i("", "")
                c_2.i("", "")
                applyAction(action)
                val intent: Intent = Intent(this, BoosterActivity::class.java).also { it.action = action }
                startActivity(intent)
            } else if (isExternalTask(action, list)) {
                c_2.i("", "")
                c_2.i("", "")
                if (action != null) {
                    applyAction(action)
                    VolumeController.handleAction(this, action)
                }
            }
            finish()
        } catch (e: Exception) {
            // The fallback repeats the empty-stack branch.
            applyAction(action)
            val intent: Intent = Intent(this, SplashActivity::class.java).also { it.action = action }
            startActivity(intent)
            finish()
        }
    }

    private fun applyAction(action: String?) {
        if (action != null && action != ActionNames.getWakeAction()) {
            if (action == ActionNames.getBoosterAction()) {
                val stack = ActivityStack.getInstance()
                val f = stack.flag
                // The flag works one shot at a time: a set flag is cleared and this booster action
                // leaves launch state untouched, while the next booster action resets it.
                if (f) {
                    stack.flag = false

                    return
                }
            }
            c_2.i("", "")
            c_2.i("", "")
            val settings = AppSettings.defaultEncoder.forContext(this)
            settings.launchState = 0
            // Launch state is reset to 0 both in the settings object and in `PreferenceStore`,
            // under `LAUNCH_STATE_KEY`.
            PreferenceStore.getInstance(settings.context).putInt(0, AppSettings.LAUNCH_STATE_KEY)
        }
    }

    private fun isBoosterTop(action: String?, list: ArrayList<Activity>): Boolean {
        val value1 = AppSettings.defaultEncoder.forContext(this).getIntValue()
        val value2 = AdType.ENTRY.ordinal
        // A stored int below the ordinal of `AdType.ENTRY` rules this branch out before the stack
        // is inspected.
        if (value1 < value2) return false

        val a = ListUtils.lastElement(list)
        val className = a.componentName.className
        val packageName = a.packageName

        // Top activity must belong to this app
        if (!StringUtils2.startsWithPrefix(className, packageName, false)) return false

        // A `BoosterActivity` on top qualifies for any action. Another app activity qualifies only
        // for actions other than booster and wake, and a null action counts as other.
        return when {
            a is BoosterActivity -> true
            else -> action != ActionNames.getBoosterAction() && action != ActionNames.getWakeAction()
        }
    }

    private fun isExternalTask(action: String?, list: ArrayList<Activity>): Boolean {
        c_2.i("", "")
        c_2.i("", "")
        val value1 = AppSettings.defaultEncoder.forContext(this).getIntValue()
        val value2 = AdType.ENTRY.ordinal
        if (value1 < value2) return false
        // Booster and wake actions never take this branch. A null action can return true here, but
        // the caller then does nothing with it.
        if (action != ActionNames.getBoosterAction() && action != ActionNames.getWakeAction()) {
            val a = ListUtils.lastElement(list)
            val className = a.componentName.className
            val packageName = a.packageName
            return !StringUtils2.startsWithPrefix(className, packageName, false)
        }

        return false
    }


}
