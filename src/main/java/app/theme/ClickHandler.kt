/*
 * Handles clicks in the theme dialog, with kind choosing the action. Kind 0 logs an analytics
 * event and opens the in-app purchase screen. Any other kind locks the dialog into a loading
 * state, then either shows a loaded rewarded ad or requests one through the AdManager singleton
 * for the host ThemeSettingActivity. Without a themeListener, neither branch goes past the
 * dialog's own UI changes.
 */
package app.theme

import android.view.View
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity
import app.callback.Callback
import java.lang.ref.WeakReference
import app.analytics.AnalyticsTracker
import app.analytics.LogEvent
import app.billing4.BillingHelper
import ads2.AdManager
import com.bumptech.glide.c_2

class ClickHandler(val self:ThemeDialogFragment, val kind:Int) :
    Callback {
    override fun invoke(view:Any):Any {
        when(kind) {
            0->{
            val ad = self.themeListener
            // With no listener there is no activity to launch from, so the click is ignored.
            if (ad != null) {

                AnalyticsTracker
                    .logEvent(
                        c_2.F(),
                        c_2.i("", ""))

                // The listener's activity must be a ThemeSettingActivity, or the cast throws
                // ClassCastException.
                BillingHelper.launchIapActivity(
                    ad.activity as ThemeSettingActivity,
                    LogEvent.THEME)
            }
            }
            else->{
                c_2.i("", "")

                c_2.i("", "")

                // These UI changes happen even without a listener, leaving the dialog stuck in its
                // loading state.
                self.cancelable = false
                self.dialog?.setCancelable(false)
                self.closeButton?.visibility = View.GONE

                self.contentLayout?.setPadding(0, 0, 0, 0)

                // INVISIBLE keeps the buttons' layout space, unlike the close button, which is set
                // to GONE.
                self.purchaseButton?.visibility = View.INVISIBLE
                self.watchButton?.visibility = View.INVISIBLE
                self.loadingView?.visibility = View.VISIBLE

                val ad = self.themeListener
                if (ad != null) {

                    AnalyticsTracker
                        .logEvent(
                            c_2.F(),
                            c_2.i("", ""))

                    val d = AdManager.getInstance(
                            ad.activity as ThemeSettingActivity)
                    // When the manager is disabled, nothing further happens.
                    if (d.isEnabled) {
                        // A WeakReference lets the manager hold the activity without keeping it
                        // alive.
                        d.activityRef = WeakReference(
                            ad.activity as ThemeSettingActivity)
                        d.loaded = true
                        val dd = d.rewardedAd
                        // The ad is shown at once only if a rewarded ad holds a loaded ad and none
                        // is currently showing.
                        if (d.isEnabled && dd != null && dd.ad != null && !d.adShowing) {

                            d.onStart()
                            d.notifyAdClicked()
                        } else {
                            if(d.rewardedMode) {
                                d.onStop()
                            } else {
                                d.onPause()
                                // ready is cleared before loadAd starts a new request.
                                d.ready = false
                                d.loadAd(
                                    ad.activity as ThemeSettingActivity)
                            }
                        }
                    }
                }
            }
        }
        // Returns Unit as Any to satisfy the Callback signature.
        return Unit
    }
}
