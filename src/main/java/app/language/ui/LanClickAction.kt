/*
 * Handles a click on an image view: action 0 logs an analytics event and finishes the activity,
 * while any other value calls navigateNext on it.
 */
package app.language.ui

import androidx.appcompat.widget.AppCompatImageView
import app.analytics.AnalyticsTracker
import lanrilor.soundspeaker.louder.splash.lan.LanActivity

class LanClickAction(val activity: LanActivity, val action: Int) :
    Function1<AppCompatImageView,Unit> {
    override fun invoke(imageView: AppCompatImageView) {
        if (action == 0) {
            AnalyticsTracker.instance.logEvent(
                com.bumptech.glide.c_2.D(), com.bumptech.glide.c_2.i("", ""))
            activity.finish()
            return
        }
        activity.navigateNext()
    }
}
