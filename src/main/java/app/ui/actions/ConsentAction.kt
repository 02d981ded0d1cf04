/*
 * Turns a yes/no answer into follow-up actions, with the mode given at construction deciding which
 * ones. In mode 0, a true answer logs an AnalyticsTracker event chosen by the stored size counter,
 * then calls onConfirm only when the AppConfig crash reporter reports enabled. A false answer logs
 * the same kind of event and opens the FAQ screen. In any other mode, true shows a MessageDialog
 * with the privacy-policy hint and passes onConfirm to its dismiss listener, while false does
 * nothing.
 */
package app.ui.actions

import android.app.Activity
import app.analytics.AnalyticsTracker
import app.anim.MessageDialog
import app.config.AppConfig
import app.config.AppSettings
import app.util4.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.setting.FaqActivity

class ConsentAction(val activity: Activity, val onConfirm: () -> Unit, val mode: Int) : (Any) -> Unit {
    override fun invoke(value: Any): Unit
    {
        val result: Unit = Unit
        // The value must be a Boolean; any other type throws ClassCastException before any branch
        // runs.
        val args:Boolean= value as Boolean
        when (mode) {
            0 -> {
               when (args){
                   true -> {
                       // Only counts 1, 2 and 3 log an event; any other count, including 0, skips
                       // logging and the flow goes on.
                       when(AppSettings.defaultEncoder.getCalendarCache(activity).getSizeU()) {
                           1 -> {
                               AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
                           }
                           2 -> {
                               AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
                           }
                           3 -> {
                               AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
                           }
                       }

                       val limitCall = AppConfig.lock
                       // The AppConfig is created on first use; if it reports disabled, a true
                       // answer ends after logging and onConfirm is never called.
                       val provider = limitCall.getCrashReporterInstance(activity)
                       val raw = provider.isEnabled()
                       if (raw){
                           onConfirm.invoke()
                       }}
                   false -> {
                       when(AppSettings.defaultEncoder.getCalendarCache(activity).getSizeU()) {
                           1 -> {
                               AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
                           }
                           2 -> {
                               AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
                           }
                           3 -> {
                               AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
                           }
                       }
                       val diskEncoder = FaqActivity.DEFAULT_FLAG
                       AppUtils.startFaqActivity(activity)
                   }
               }
                return  result
            }
            else ->{
                when(args){
                    true -> {
                        val dismissAdapter = MessageDialog.MODE_DEFAULT
                        var msg =activity.getString(R.string.private_policy_hint)
                        val listener = ConfirmDismissListener(onConfirm)
                        // Here onConfirm is not called directly; it is handed to
                        // ConfirmDismissListener, which is set before show so it is in place for
                        // this dialog's dismissal.
                        val rateUsDialog = MessageDialog(activity, msg,1)
                        rateUsDialog.prepare()
                        rateUsDialog.setOnDismissListener(listener)
                        rateUsDialog.show()
                    }
                    false -> {

                    }
                }
                return result
            }
        }
    }

}
