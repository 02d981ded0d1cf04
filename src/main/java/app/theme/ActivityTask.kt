/*
 * Runs one step of the theme-unlock flow on a ThemeSettingActivity, picked by action. Action 0
 * turns the unlock dialog from its loading state into its full content. Action 1 dismisses the
 * dialog and posts action 3. Action 2 tries to show a rewarded or interstitial ad through the
 * AdManager singleton and then dismisses the dialog. Any other action shows a not-available toast.
 * Actions 0 to 2 do nothing unless the activity is resumed and alive, and AdCallback creates the
 * tasks for those actions and keeps them in the activity's pendingTask.
 */
package app.theme

import android.os.Handler
import android.os.Looper
import android.view.View
import app.ads.CompositeCallback
import ads2.AdManager
import app.ads2.AdState
import app.ui.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity
import java.lang.ref.WeakReference

/**
 * Runnable posted by the theme screen; [action] selects the step to run.
 */
class ActivityTask(
    val activity: ThemeSettingActivity,
    val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val host = activity

                // If any check fails, the step is dropped silently and the dialog stays as it is.
                if (!host.resumed || host.isFinishing || host.isDestroyed) return
                val df = host.unlockDialog
                if (df != null) {
                    df.contentView?.visibility = View.VISIBLE
                    // The same dimension becomes right padding under right-to-left layout and left
                    // padding otherwise, so the close button keeps its spacing on the start side.
                    if (host.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        df.closeButton?.setPadding(0, 0, com.bumptech.glide.c_2.m(host, 2131099924), 0)
                    } else {
                        df.closeButton?.setPadding(com.bumptech.glide.c_2.m(host, 2131099924), 0, 0, 0)
                    }
                    df.titleRow?.visibility = View.VISIBLE
                    df.buttonRow?.visibility = View.VISIBLE
                    // The progress view is hidden as the title and buttons appear, and the dialog
                    // is then made cancelable.
                    df.progressView?.visibility = View.GONE
                    df.isCancelable = true
                }
            }
            1 -> {
                val host = activity

                if (!host.resumed || host.isFinishing || host.isDestroyed) return
                val df = host.unlockDialog
                df?.dismiss()
                // Clearing the field lets later steps see that no dialog is open. Action 3, posted
                // next, falls into the else branch and shows the toast on a later turn of the main
                // loop.
                host.unlockDialog = null
                // Chain to next action
                Handler(Looper.getMainLooper()).post(ActivityTask(host, 3))
            }
            2 -> {
                val host = activity

                if (!host.resumed || host.isFinishing || host.isDestroyed) return
                if (AdManager.getInstance(host).isAdReady(host)) {
                    val store = AdManager.getInstance(host)
                    if (store.isEnabled) {
                        store.activityRef = WeakReference(host)
                        val rawAd = store.rewardedAd
                        // A rewarded ad is used only when ads are enabled, the wrapper and its
                        // inner ad are loaded, and no ad is already showing; otherwise the
                        // interstitial path is tried.
                        val hasReward = store.isEnabled && rawAd != null && rawAd.ad != null && !store.adShowing
                        if (hasReward) {
                            val c = store.rewardedAd
                            if (c != null) {
                                val appCtx = host.applicationContext
                                try {
                                    val fb = c.ad
                                    if (fb != null) {
                                        fb.show(host, CompositeCallback(15, appCtx, c))
                                        AppUtils.initialized = true
                                    }
                                } catch (e: Exception) {
                                    // If show throws, the rewarded wrapper is reset and its
                                    // listener is told the ad was not shown.
                                    e.printStackTrace()
                                    c.reset()
                                    c.listener?.notifyShown(false)
                                    e.printStackTrace()
                                    AppUtils.initialized = false
                                }
                            }
                            store.adShowing = true
                        } else if (store.isAdReady(host)) {
                            store.interstitialAd?.show(host)
                            store.adShowing = true
                            val callback = store.callback
                            if (callback != null) {
                                // When a callback is set, its owner must be an AdManager; loading
                                // is cancelled, the shared showing flag is raised and the ad is
                                // finished as completed.
                                val adManager = callback.owner as AdManager
                                com.bumptech.glide.c_2.i("", "")
                                adManager.cancelLoading()
                                AdState.isAdShowing = true
                                com.bumptech.glide.c_2.i("", "")
                                com.bumptech.glide.c_2.i("", "")
                                adManager.finishAd(true)
                                adManager.completed = true
                            }
                        } else if (!store.rewardedMode && !store.interstitialMode) {
                            // Neither rewarded nor interstitial mode is on, so loading is
                            // cancelled; in any other mode the next branch waits for a load
                            // instead.
                            com.bumptech.glide.c_2.i("", "")
                            store.cancelLoading()
                            com.bumptech.glide.c_2.i("", "")
                            com.bumptech.glide.c_2.i("", "")
                        } else {
                            store.waitForLoad()
                        }
                    }
                }
                // The dialog is dismissed whether or not an ad was shown.
                val df = host.unlockDialog
                df?.dismiss()
                host.unlockDialog = null
            }
            else -> {
                app.ui.toast.ToastHelper.showToastWithDefaults(
                        activity,
                        activity.getString(R.string.setting_not_available),
                        false, 2
                )
            }
        }
    }
}
