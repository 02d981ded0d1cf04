/*
 * Dispatches one fixed action code per instance to the booster screen's follow-up work. That work
 * includes opening the settings, theme, purchase and other screens, showing dialogs and a guide
 * bubble, running the consent form, and driving the permission and rating flows. invoke casts its
 * single argument to the type the code expects: a clicked view for codes 0, 6, 10 and 12, and a
 * Boolean for every other code. Handlers chain together. The dialog built by code 9 receives a
 * code 11 handler, code 14 reports to a code 4 handler, and code 11 posts BoosterBatteryTask step
 * 2.
 */
package app.booster.actions

import android.content.Intent
import android.support.v4.media.session.p_2
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.RegistrySingleton
import app.analytics.AnalyticsTracker
import app.analytics.LogEvent
import app.audio.DialogManager
import app.audio.VolumeChangeListener
import app.billing.UpgradeHolder
import app.billing4.BillingHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config.AppSettings
import app.consent.ConsentDismissListener
import app.consent.ConsentListener
import app.core3.CallbackAdapter
import coroutines.CoroutineLauncher
import app.dialog.SettingsDialog
import app.dialog2.ConsentFragment
import app.dialog2.InfoDialog
import app.executors.CompatUtils
import app.forms.PrivacyForm
import app.guide2.GuideBubbleView
import app.interstitial.InterstitialHelper
import app.listeners.ViewClickListener
import app.permissions.PermissionUtils
import app.permissions.PreferenceStore
import app.theme.picker.InfoDialog as PromptDialog
import app.theme.picker.SettingsDialogFragment
import app.ui.actions.RatingDialog
import app.core.MultiTypeHolder
import app.util4.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import java.lang.ref.WeakReference
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.setting.SettingsActivity
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity

/**
 * Each instance holds the activity and one action code for its whole life. Any code other than 0
 * to 14 falls through to the default branch, which expects a Boolean.
 */
class BoosterActionHandler(
    private val activity: BoosterActivity,
    private val action: Int,
) : (Any?) -> Unit {
    /**
     * Every cast uses the unchecked "as", so an argument of the wrong type for the chosen code
     * throws ClassCastException. Codes 11 and 14 can return early from the middle of their branch.
     */
    override fun invoke(p1: Any?) {
        when (action) {
            0 -> {
                val view = p1 as AppCompatImageView
                BoosterActivity.DEFAULT_INDEX
                AnalyticsTracker.logEvent(c_2.w(), c_2.i("", ""))
                val hv = activity.topView
                // The top view is hidden only when it is currently visible. Only in that case is
                // true written under the preference key, so a view that is already gone causes no
                // write.
                if (hv != null && hv.visibility == View.VISIBLE) {
                    activity.topView?.visibility = View.GONE
                    PreferenceStore.getInstance(activity).putBoolean(c_2.i("", ""), true)
                }
                val ov = activity.optionView
                if (ov != null && ov.visibility == View.VISIBLE) {
                    // The cached optionBadgeVisible and the stored value under AppSettings.boolKey
                    // are both set to false, so the in-memory settings and the preferences agree.
                    activity.optionView?.visibility = View.GONE
                    val settings = AppSettings.provider.getSettings(activity)
                    settings.optionBadgeVisible = false
                    PreferenceStore.getInstance(settings.context).putBoolean(AppSettings.boolKey, false)
                }
                DialogManager.dismiss(activity)
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
                // If an interstitial is ready, it is shown over the screen that was just started.
                // Otherwise one is only loaded, so a tap that finds none ready shows nothing and
                // prepares the next one.
                val e = InterstitialHelper.manager
                if (e.get(activity).isReady(activity)) {
                    e.get(activity).show(activity)
                } else {
                    e.get(activity).load(activity)
                }
                Unit
            }
            1 -> {
                val r = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                c_2.i("", "")
                c_2.i("", "")
                if (r) {
                    // When the activity is finishing, destroyed or not in the foreground, the
                    // dialog manager is dismissed instead of attaching a highlight to a window
                    // that may be gone.
                    if (activity.isFinishing || activity.isDestroyed || !activity.isInForeground) {
                        DialogManager.dismiss()
                    } else {
                        // If the media controller fragment or its playlist button is null, nothing
                        // is shown and no dismiss happens either.
                        val plv = activity.mediaControllerFragment?.playlistButton
                        if (plv != null) {
                            c_2.i("", "")
                            c_2.i("", "")
                            // An exception from showHighlight is caught here, so it never
                            // propagates out of invoke.
                            try {
                                AppUtils.showHighlight(activity, plv, VolumeChangeListener(1))
                            } catch (e: Exception) {
                                p_2.E(c_2.i("", ""), e)
                            }
                        }
                    }
                }
                Unit
            }
            2 -> {
                val b = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                // A false result does nothing. A true result shows the dialog built by
                // CompatUtils.showDialog, which is given an ActivityTask with step 0 as its
                // callback.
                if (b) {
                    val x = SettingsDialogFragment.DEFAULT_ID
                    DialogManager.showDialog(
                        activity,
                        CompatUtils.showDialog(
                            activity,
                            ActivityTask(activity, 0),
                            DialogManager.sentinel
                        )
                    )
                }
                Unit
            }
            3 -> {
                val r = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                // Only a true result builds the settings dialog with the activity's ad config.
                // setup is called before show.
                if (!r) {
                    c_2.i("", "")
                    c_2.i("", "")
                } else {
                    c_2.i("", "")
                    c_2.i("", "")
                    SettingsDialog(activity, activity.adConfig).apply {
                        SettingsDialog.DEFAULT_ID
                        setup()
                        show()
                    }
                }
                Unit
            }
            4 -> {
                // Code 14 sends its result here. A false result dismisses the dialog manager, and
                // a true result needs no further work.
                val pl = p1 as Boolean
                val pv = activity.placeholder
                c_2.i("", "")
                if (!pl) {
                    DialogManager.dismiss()
                }
                Unit
            }
            5 -> {
                val b = p1 as Boolean
                // BoosterBatteryTask step 0 enqueues this code when battery optimisation is not
                // being ignored. A true result shows an InfoDialog whose follow-up is an
                // ActivityTask with step 5.
                if (b) {
                    c_2.i("", "")
                    val x = InfoDialog.DEFAULT_ID
                    DialogManager.showDialog(
                        activity,
                        InfoDialog(
                            activity,
                            ActivityTask(activity, 5),
                            DialogManager.sentinel
                        ).apply {
                            setup()
                        }
                    )
                } else {
                    BoosterActivity.DEFAULT_INDEX
                }
                Unit
            }
            6 -> {
                val view = p1 as LottieAnimationView
                BoosterActivity.DEFAULT_INDEX
                AnalyticsTracker.logEvent(c_2.w(), c_2.i("", ""))
                // Tapping the animation hides the hint view for good in this activity instance and
                // then follows the same screen-plus-interstitial pattern as code 0.
                activity.hintView?.visibility = View.GONE
                activity.startActivity(Intent(activity, MellaBexActivity::class.java))
                val e = InterstitialHelper.manager
                if (e.get(activity).isReady(activity)) {
                    e.get(activity).show(activity)
                } else {
                    e.get(activity).load(activity)
                }
                Unit
            }
            7 -> {
                val b = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                // A true result shows the dialog from AppUtils.createAndShowDialog, with an
                // ActivityTask using step 3 as its callback.
                if (b) {
                    val x = PromptDialog.DEFAULT_ID
                    DialogManager.showDialog(
                        activity,
                        AppUtils.createAndShowDialog(
                            activity,
                            ActivityTask(activity, 3),
                            DialogManager.sentinel
                        )
                    )
                }
                Unit
            }
            8 -> {
                val b = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                // BoosterBatteryTask step 3 enqueues this code when a privacy form is pending.
                // pendingRestore is set before the form is shown.
                if (b) {
                    c_2.i("", "")
                    c_2.i("", "")
                    activity.pendingRestore = true
                    val h = UpgradeHolder.getInstance()
                    val ctx = activity.applicationContext
                    // runCatching also covers the casts of h.form and h.delegate, so a wrongly
                    // typed holder is recorded instead of crashing. If a form is present, the
                    // listener hears onShow and the form gets a dismiss listener holding the
                    // application context. With no form, the listener hears onFinished at once.
                    runCatching {
                        val form = h.form as PrivacyForm?
                        if (form != null) {
                            (h.delegate as ConsentListener?)?.onShow()
                            form.show(activity, ConsentDismissListener(h, ctx))
                        } else {
                            (h.delegate as ConsentListener?)?.onFinished()
                        }
                    }.onFailure { error ->
                        FirebaseCrashlytics.getInstance()
                        FirebaseCrashlytics.getInstance().recordException(error)
                        // After a failure, onFinished is still delivered if a listener exists, so
                        // the consent flow reaches its end state even when the form cannot be
                        // shown.
                        val listener = h.delegate as ConsentListener?
                        if (listener != null) {
                            error.message
                            listener.onFinished()
                        }
                    }
                }
                Unit
            }
            9 -> {
                val b = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                // The dialog built here is given a new code 11 handler, and that handler's invoke
                // processes the dialog's Boolean result.
                if (b) {
                    val x = ConsentFragment.DEFAULT_ID
                    DialogManager.showDialog(
                        activity,
                        d_2.q(
                            activity,
                            BoosterActionHandler(activity, 11),
                            activity.adConfig
                        )
                    )
                }
                Unit
            }
            10 -> {
                val view = p1 as AppCompatImageView
                BoosterActivity.DEFAULT_INDEX
                AnalyticsTracker.logEvent(c_2.w(), c_2.i("", ""))
                // The flag is set both in the cached settings and in preferences under sKey2.
                // These are the same field and key that the default branch writes after showing
                // the theme guide bubble.
                val settings = AppSettings.provider.getSettings(activity)
                settings.themeGuideShown = true
                PreferenceStore.getInstance(settings.context).putBoolean(AppSettings.sKey2, true)
                activity.startActivity(Intent(activity, ThemeSettingActivity::class.java))
                val e = InterstitialHelper.manager
                if (e.get(activity).isReady(activity)) {
                    e.get(activity).show(activity)
                } else {
                    e.get(activity).load(activity)
                }
                Unit
            }
            11 -> {
                val pl = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                // A true result cancels pending dialogs and asks for the base permissions
                // directly.
                if (pl) {
                    DialogManager.dismissed
                    DialogManager.cancelPending()
                    PermissionUtils.requestBasePermissions(activity)
                } else {
                    // A finishing or destroyed activity gets no further work.
                    if (activity.isFinishing || activity.isDestroyed) {
                        Unit
                    } else {
                        // When adShown is set, this one call only clears it and skips the
                        // permission check. The next false result goes through the check normally.
                        if (activity.adShown) {
                            activity.adShown = false
                        } else {
                            PermissionUtils.BASE_PERMISSIONS
                            // Storage permissions are requested only when media permissions are
                            // missing and either the stored Long, read with default 0, is at most
                            // 0 or a rationale should be shown. For example, with permissions
                            // missing, a stored value of 5 and no rationale, the condition fails
                            // and the code goes straight to posting step 2.
                            if (!PermissionUtils.hasMediaPermissions(activity) && (PreferenceStore.getInstance(
                                    activity
                                ).getLong(
                                    0L,
                                    c_2.i("", "")
                                ) <= 0L || PermissionUtils.shouldShowRationale(
                                    activity,
                                    PermissionUtils.BASE_PERMISSIONS
                                ))
                            ) {
                                DialogManager.dismissed
                                DialogManager.cancelPending()
                                if (PermissionUtils.requestStoragePermissions(activity, 4)) {
                                    AppSettings.provider.getSettings(activity).markPermissionRequested()
                                    // A request that reports true is marked in settings, and
                                    // invoke returns without posting step 2.
                                    return
                                }
                            }
                            // This runs on the activity handler, so BoosterBatteryTask step 2
                            // calls showDialogIfReady after the current callback finishes.
                            activity.handler.post(BoosterBatteryTask(activity, 2))
                        }
                        Unit
                    }
                }
                Unit
            }
            12 -> {
                val view = p1 as AppCompatImageView
                BoosterActivity.DEFAULT_INDEX
                AnalyticsTracker.logEvent(c_2.w(), c_2.i("", ""))
                // This opens the in-app purchase screen with the booster source tag. Unlike the
                // other view taps, it touches no interstitial.
                BillingHelper.launchIapActivity(activity, LogEvent.BOOSTER)
                Unit
            }
            13 -> {
                val b = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                if (b) {
                    // A dialog is shown only once the lifecycle is at least RESUMED. Earlier
                    // states just dismiss the dialog manager.
                    if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        DialogManager.dismiss()
                    } else {
                        val x = RatingDialog.FLAG
                        DialogManager.showDialog(
                            activity,
                            p_2.v(activity, false, ActivityTask(activity, 1), activity.adConfig)
                        )
                    }
                }
                Unit
            }
            14 -> {
                val pl = p1 as Boolean
                val pv = activity.placeholder
                c_2.i("", "")
                if (pl) {
                    // A null launcher ends the flow by dismissing. A launcher that exists but is
                    // not yet resumed instead sets pendingPermissionCheck, so the check can be
                    // repeated later.
                    if (activity.launcher == null) {
                        DialogManager.dismiss()
                    } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        val p = activity.launcher!!
                        val scope = activity.lifecycleScope
                        val adapter = CallbackAdapter(activity)
                        val callback = BoosterActionHandler(activity, 4)
                        // The rating path needs three things: an available status,
                        // checkInitialized before the registry owner is read, and the first value
                        // of checkConfigMatch being true together with RatingGate approval. The
                        // casts of owner, holder and first throw if those objects have other
                        // types.
                        if (p.getStatus().isAvailable()) {
                            val registry = RegistrySingleton.getInstance()
                            registry.checkInitialized()
                            val first =
                                ((registry.owner as UpgradeHolder).holder as MultiTypeHolder).checkConfigMatch().first
                            if (first as Boolean && RatingGate.shouldShowRating(activity)) {
                                val s = p.getStatus().info
                                // When the status info is null, the step falls back to 0.
                                val step = s?.value ?: 0
                                // The prefetch job is stored on the launcher and started only when
                                // none is stored yet, so repeated calls do not launch duplicate
                                // prefetches.
                                if (p.ratingDialog == null) {
                                    p.ratingDialog = CoroutineLauncher.launch(scope, null, {
                                        RatingGate.prefetch(activity, step)
                                    }, 3)
                                }
                                // Both coroutines run in the activity's lifecycleScope, so they
                                // are cancelled when the activity is destroyed. This code does not
                                // wait for the prefetch before starting sequenceAndInit.
                                CoroutineLauncher.launch(scope, null, {
                                    p.sequenceAndInit(
                                        activity,
                                        step,
                                        adapter,
                                        callback
                                    )
                                }, 3)
                                return
                            }
                        }
                        // Nothing to prompt: report a declined result to the follow-up handler
                        callback.invoke(false)
                    } else {
                        // The flag is set before dismissing, so the state of a non-resumed
                        // activity is recorded before the dialog manager moves on.
                        activity.pendingPermissionCheck = true
                        DialogManager.dismiss()
                    }
                }
                Unit
            }
            else -> {
                val b = p1 as Boolean
                BoosterActivity.DEFAULT_INDEX
                c_2.i("", "")
                c_2.i("", "")
                if (b) {
                    if (activity.isFinishing || activity.isDestroyed || !activity.isInForeground) {
                        DialogManager.dismiss()
                        Unit
                    } else {
                        val iv = activity.topIcon
                        // A null icon passes this test, but the let block then does nothing, so
                        // neither a bubble nor a dismiss happens. A visible icon gets the bubble,
                        // and a hidden icon dismisses the dialog manager.
                        if (iv == null || iv.visibility == View.VISIBLE) {
                            iv?.let { highLightView ->
                                c_2.i("", "")
                                c_2.i("", "")
                                val p = VolumeChangeListener(2)
                                val sr: GuideBubbleView = GuideBubbleView(activity, p).apply {
                                    // The previous bubble reference is cleared before the new
                                    // bubble is set up. It is replaced with a weak reference to
                                    // the new bubble only at the end.
                                    AppUtils.tertiaryRef = null
                                    setHighLight(highLightView)
                                }
                                runCatching {
                                    // The bubble is detached from any parent first, because
                                    // ViewGroup.addView throws when a child already has a parent.
                                    // It is then added full-screen over the content FrameLayout,
                                    // which is skipped if that layout is not found.
                                    val parent = sr.parent as? ViewGroup
                                    parent?.removeView(sr)
                                    sr.visibility = View.VISIBLE
                                    activity.findViewById<FrameLayout>(android.R.id.content)
                                        ?.addView(
                                            sr,
                                            FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT
                                            )
                                        )
                                    sr.setOnClickListener(ViewClickListener(sr, 8))
                                }.onFailure {
                                    p_2.E("", it)
                                }
                                // The guide flag is written even when adding the bubble failed,
                                // because this step comes after the runCatching block.
                                val settings = AppSettings.provider.getSettings(activity)
                                settings.themeGuideShown = true
                                PreferenceStore.getInstance(settings.context).putBoolean(AppSettings.sKey2, true)
                                AppUtils.tertiaryRef = WeakReference(sr)
                            }
                            Unit
                        } else {
                            DialogManager.dismiss()
                            Unit
                        }
                    }
                } else {
                    Unit
                }
            }
        }
    }
}
