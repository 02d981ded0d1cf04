/*
 * Runs one of several actions, chosen by mode, against a single BoosterActivity when invoked with
 * no arguments. Modes 0 and 3 request notification-listener access with opposite flags. When that
 * request leaves a result pending, they cancel any pending dialog, mark the next ad show as
 * skipped and schedule a delayed handler message. Other modes post a battery task, bind the
 * binder-death service, show the initial dialog once listener access is on, or request a battery
 * exemption.
 */
package app.booster.actions

import android.content.Context
import android.content.Intent
import app.ads2.AdState
import app.audio.DialogManager
import app.audio.MediaAppHelper
import app.audio.VolumeController
import app.binder.BinderMonitor
import app.binder.ServiceExceptionStore2
import lanrilor.soundspeaker.louder.binder.BinderDeathService
import lanrilor.soundspeaker.louder.booster.BoosterActivity

class ActivityTask(val activity: BoosterActivity, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val booster = activity
                booster.resultPending =
                    MediaAppHelper.requestNotificationListenerAccess(false, booster)
                if (booster.resultPending) {
                    DialogManager.cancelPending()
                    AdState.skipNextShow = true
                    val rc = booster.requestCode
                    // The delayed message carries requestCode as its what value and reaches the
                    // activity's handler after 200 ms. It is sent only when a result is pending.
                    booster.handler.sendEmptyMessageDelayed(rc, 200L)
                }
            }
            1 -> {
                val first = activity
                DialogManager.cancelPending()
                val task = BoosterBatteryTask(first, 1)
                first.handler.post(task)
            }
            2 -> {
                val first = activity
                try {
                    // BinderMonitor's fields are filled in before bindService, so they are already
                    // set when the asynchronous connection callback runs. Any exception while
                    // binding is only printed, and the action ends.
                    BinderMonitor.recipient = ServiceExceptionStore2()
                    BinderMonitor.application = first.application
                    BinderMonitor.bound = true
                    val vaultManager = Intent(first, BinderDeathService::class.java)
                    first.bindService(vaultManager, BinderMonitor.connection, Context.BIND_AUTO_CREATE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                val first = activity
                first.resultPending =
                    MediaAppHelper.requestNotificationListenerAccess(true, first)
                if (first.resultPending) {
                    DialogManager.cancelPending()
                    AdState.skipNextShow = true
                    val rc = first.requestCode
                    first.handler.sendEmptyMessageDelayed(rc, 200L)
                }
            }
            4 -> {
                val first = activity
                val main = MediaAppHelper.isNotificationListenerEnabled(first)
                // The initial dialog appears only if notification-listener access is already
                // enabled; otherwise this mode does nothing.
                if (main) {
                    first.showInitialDialog()
                }
            }
            5 -> {
                val first = activity
                DialogManager.cancelPending()
                // Mode 5 and every unlisted mode (6 included) differ only in the number passed to
                // requestBatteryExemption.
                VolumeController.requestBatteryExemption(4844, first, false)
            }
            else -> {
                val first = activity
                DialogManager.cancelPending()
                VolumeController.requestBatteryExemption(4843, first, false)
            }
        }
    }
}
