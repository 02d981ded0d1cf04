/*
 * Shows a rating prompt with negative and positive buttons and, when recordRating runs, logs an
 * event and advances the stored rating counters. initViews wires btn_neg and btn_pos to
 * DialogButtonListener with codes 0 and 1 and fills the message from limit_rate_title using msg.
 * Unless isChecked is set, recordRating stores a distinct timestamp and the incremented size
 * counter, both in the calendar cache and in the default PreferenceStore.
 */
package app.ui.actions

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.AnalyticsTracker
import app.anim.DialogButtonListener
import app.config.AppSettings
import ui.base.BaseDialog
import app.permissions.PreferenceStore
import app.permissions.PreferenceStoreProvider
import java.util.Date
import lanrilor.soundspeaker.louder.R

class RatingDialog(val activity: Activity, val msg: String, val listener: ConsentAction, val isChecked: Boolean) : BaseDialog(activity) {
    val hostActivity =  activity
    init {
        var dismissAdapter = com.bumptech.glide.c_2.i("", "")
        dismissAdapter = com.bumptech.glide.c_2.i("", "")
        dismissAdapter = com.bumptech.glide.c_2.i("", "")
    }



    companion object {
        const val FLAG = 0
    }

    override fun recordRating() {
        val analyticsCall = AppSettings.defaultEncoder
        val analyticsProvider = analyticsCall.getCalendarCache(hostActivity)
        val size = analyticsProvider.getSizeU()
        // Only counts 0, 1 and 2 log an event; higher counts skip logging but still update below.
        when(size) {
            0 -> {
                AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
            }
            1 -> {
                AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
            }
            2 -> {
                AnalyticsTracker.logEvent(com.bumptech.glide.c_2.B(), com.bumptech.glide.c_2.i("", ""))
            }
        }
        if(!isChecked){
            // Keeps stored timestamps strictly increasing between calls
            var nowS = System.currentTimeMillis()
            val toS =PreferenceStoreProvider.lastTimestamp
            // For example, with lastTimestamp 5000 and a clock reading of 5000, nowS becomes 5001
            // and is stored.
            if (nowS > toS){
                PreferenceStoreProvider.lastTimestamp = nowS
            }else{
                nowS =  toS+1
                PreferenceStoreProvider.lastTimestamp = nowS
            }
            val dismissAdapter = com.bumptech.glide.c_2.i("", "")
            val nowStrd = Date(nowS)
            val dismissAdapterd = com.bumptech.glide.c_2.i("", "")
            val tag = nowStrd.toString()
            // Only the first recorded rating (size 0) writes cachedTimeS and rKey, so they keep
            // that first time, while cachedTimeT and sKey below are overwritten on every call.
            if(size==0){
                val settings = analyticsCall.getCalendarCache(hostActivity)
                val editor = settings
                editor.cachedTimeS = nowS
                val cm = PreferenceStore.MANAGER
                val instance = cm.getDefaultPreferences(editor.context)
                instance.putLong2(nowS, AppSettings.rKey)
            }

            val settings = analyticsCall.getCalendarCache(hostActivity)
            settings.cachedTimeT = nowS
            val editor = PreferenceStore.MANAGER.getDefaultPreferences(settings.context)
            editor.putLong2(nowS, AppSettings.sKey)


            val settings6 = analyticsCall.getCalendarCache(hostActivity)
            // The counter goes to both the cache field and sizeKey, so a size of 2 becomes 3 in
            // both, and the next call falls outside the logged cases.
            settings6.cachedSizeU = size.plus(1)
            val editor6 = PreferenceStore.MANAGER.getDefaultPreferences(settings6.context)
            editor6.putInt2(size.plus(1), AppSettings.sizeKey)

        }


    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_rating
    }




    override fun initViews()
    {


        // Code 0 goes to the negative button and 1 to the positive; the ?. call skips an id the
        // layout lacks.
        findViewById<View>(R.id.btn_neg)?.setOnClickListener(DialogButtonListener(this, 0))
        findViewById<View>(R.id.btn_pos)?.setOnClickListener(DialogButtonListener(this, 1))

        findViewById<AppCompatTextView>(R.id.tv_msg)?.text = activity.getString(R.string.limit_rate_title, msg)
    }

}
