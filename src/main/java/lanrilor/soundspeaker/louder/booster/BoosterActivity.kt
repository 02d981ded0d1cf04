/*
 * BoosterActivity runs the main screen, a tabbed pager with two tab states (tab 0 and any other
 * tab), and decides which dialogs, ads and service calls happen at each lifecycle step. Startup
 * runs through verifyAndStart, which checks two signature slices and then starts the primary or
 * fallback ad flow. Launch and new-intent actions are routed through dispatchAction and
 * dispatchSecondaryAction. onResume chooses among the rating dialog, the resume ad and the guide,
 * and queues each through DialogManager. The flags wasStopped, skipAdFlow and restoredFlag are set
 * in verifyAndStart, dismissAdAndResume and onStop, and onResume reads them. Most settings come
 * from AppSettings.defaultEncoder.forContext, whose nullable fields are filled once from
 * PreferenceStore on first read.
 */
package lanrilor.soundspeaker.louder.booster

import app.actions.ActionNames
import app.base.activity.StartupActivityBase
import adapters.AdAdapter
import adconfig.AdConfigParser
import ads2.BannerAdManager
import app.context.ContextCallback
import ads.InterstitialAdManager
import ads.NativeAdManager
import ads.PrimaryAdManager
import ads.SplashAdManager
import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.support.v4.media.session.p_2
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.W_2
import animation.AnimationHolder
import config.ThemeSettings
import billing.AdLoaderHolder
import app.billing.BillingManager
import boost.BaseAdListener
import app.booster.actions.BoosterActionHandler
import app.booster.actions.BoosterBatteryTask
import app.booster.actions.BoosterFragment
import boost.BoosterPagerAdapter
import boost.DelayedActionRunnable
import boost.PagerChangeListener
import boost.PrimaryHook
import boost.ProgressJob
import app.booster.actions.RatingGate
import boost.ResumeAdAction
import app.booster.actions.UpdateEnabledJob
import callbacks.Callback
import app.collections.ListUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.c_2
import app.permissions.PermissionUtils
import app.permissions.PreferenceStore
import app.permissions.PreferenceStoreProvider
import compat.ResourceAccess
import config.ConfigRefresher
import coroutines.CoroutineLauncher
import dialog.ManagedDialog
import app.setting.callbacks.DispatchHandler
import app.audio.DialogManager
import helper.DismissListener
import app.audio.MediaAppHelper
import integrity.CertificateVerifier
import layout.PagerLayoutParams
import lifecycle.LogHelper
import logging.EventLogger
import logging.LogUtils
import media.MediaServiceBinder
import player.PlayerFragment
import app.audio2.PresetList
import app.logging.ActivityStack
import presets.ActionConfig
import security.SignatureVerifier
import app.media.control.BoundServiceConnection
import app.config.AdType
import app.config.AppConfig
import app.config.AppSettings
import state.DispatchState
import styling.AppUtils
import systemui.WindowUtils
import tabs.PageTabListener
import text.CharsetHolder
import text.StringUtils2
import app.theme.ThemeProvider
import tint.ImageTint
import ui.BaseDialog
import update.UpdateRegistry
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity
import lanrilor.soundspeaker.louder.media.MediaControllerFragment
import lanrilor.soundspeaker.louder.view.FixedViewPager
import lanrilor.soundspeaker.louder.view.NonTouchableTabLayout
import lanrilor.soundspeaker.louder.view.ToastTextView
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Date
import java.util.Locale

/**
 * Each ThemeProvider member delegates to AppUtils, and several pass this activity as the theme
 * source, so theme answers always reflect the settings AppUtils reads.
 */
class BoosterActivity : StartupActivityBase(), ThemeProvider {

    val placeholder = c_2.i("", "")

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Unbound in onDestroy only while serviceBound is true.
     */
    val serviceConnection: ServiceConnection = BoundServiceConnection(this, 3)
    var adContainer: LinearLayout? = null
    var toastView: ToastTextView? = null
    var backgroundView: View? = null
    var tabLayout: NonTouchableTabLayout? = null
    var viewPager: FixedViewPager? = null
    var leftIcon: AppCompatImageView? = null
    var topView: View? = null
    var optionView: View? = null
    var promoView: View? = null
    var animationView: LottieAnimationView? = null
    var hintView: View? = null
    var topIcon: AppCompatImageView? = null
    var bottomIcon: AppCompatImageView? = null
    var titleText: AppCompatTextView? = null
    var iconLeft: AppCompatImageView? = null
    var labelText: AppCompatTextView? = null
    var iconRight: AppCompatImageView? = null
    var activeTint: ColorStateList? = null
    var inactiveTint: ColorStateList? = null
    /**
     * Mirrors the stored tab from getCurrentTab(). setupViews, onResume, resumeAfterAd and
     * dismissAdAndResume each copy it from settings before moving the pager.
     */
    var currentPage: Int = 0
    var divider: View? = null
    @get:JvmName("boosterFragmentField")
    var boosterFragment: BoosterFragment? = null
    @get:JvmName("playerFragmentField")
    var playerFragment: PlayerFragment? = null
    var mediaControllerFragment: MediaControllerFragment? = null
    // Booster service state
    var boosterService: BoosterService? = null
    /**
     * onDestroy clears this before calling unbindService, so the connection is unbound at most
     * once.
     */
    var serviceBound: Boolean = false
    /**
     * Bound to the main looper, so the delayed action runnables and battery tasks posted here run
     * on the UI thread.
     */
    val handler = DispatchHandler(this, Looper.getMainLooper(), 6)
    val requestCode = 6942
    val adConfig: DismissListener = DialogManager.sentinel
    /**
     * Cleared at the start of every onActivityResult, whatever the request code.
     */
    var resultPending = false
    val baseAdListener = BaseAdListener()
    /**
     * Created and started in onCreate and torn down and nulled in onDestroy. showDialogIfReady
     * does nothing while it is null.
     */
    var launcher: RatingGate? = null
    var progressDialog: ManagedDialog? = null
    /**
     * Set true by every onStop and recomputed in verifyAndStart. onResume uses it as the guide
     * decision for installs whose first version code is 22 or later.
     */
    var wasStopped = false
    var adShown: Boolean = false
    /**
     * Set by dismissAdAndResume and cleared by onStop. While it is true, onResume skips the whole
     * rating, resume-ad and guide chain.
     */
    var skipAdFlow: Boolean = false
    /**
     * Copied from DispatchState.pendingResume in verifyAndStart and cleared in onStop. Like
     * skipAdFlow, it blocks the onResume dialog chain.
     */
    var restoredFlag: Boolean = false

    // Instance state flags
    var hasSavedState: Boolean = false
    /**
     * Raised around programmatic pager moves, by onCreate when state is restored, and by
     * onNewIntent. The end of every onResume resets it to false.
     */
    var pendingRestore = false
    var pendingFlag = false
    /**
     * onResume consumes this once: it clears the flag and then calls showDialogIfReady.
     */
    var pendingPermissionCheck = false
    var suppressPagerCallback = false

    override fun getLayoutId(): Int = 2131492892

    override fun getToolbarId(): Int = 2131296445

    /**
     * Runs only when the action passes the StringUtils2.containsText filter. The
     * DelayedActionRunnable with variant 0 is posted 500 ms later in both branches. onCreate and
     * onNewIntent call this and dispatchSecondaryAction with the same action, so each method
     * filters on its own.
     */
    fun dispatchAction(s: String) {
        val placeholder2 = c_2.i("", "")
        if (!StringUtils2.containsText(s, c_2.i("", ""), false)) return
        val delayMs = 500L

        handler.postDelayed(DelayedActionRunnable(this, s, 0), delayMs)

        // The immediate resume step runs before the posted runnable fires. Any action other than
        // action one goes through the heavier dismissAdAndResume path.
        if (s == ActionNames.getActionOne()) {
            resumeAfterAd()
        } else {
            dismissAdAndResume()
        }
    }

    /**
     * Same shape as dispatchAction, but posts the runnable with variant 1 and compares against
     * action two.
     */
    fun dispatchSecondaryAction(s: String) {
        val placeholder3 = c_2.i("", "")
        if (!StringUtils2.containsText(s, c_2.i("", ""), false)) return
        val delayMs = 500L

        handler.postDelayed(DelayedActionRunnable(this, s, 1), delayMs)

        if (s == ActionNames.getActionTwo()) {
            resumeAfterAd()
        } else {
            dismissAdAndResume()
        }
    }

    /**
     * When the settings report a default country and the base permissions are missing, dialog 6 is
     * queued and nothing else runs. Otherwise, missing media permissions lead to a storage
     * permission request. When that request is not issued, the fallback is showDialogIfReady.
     */
    fun requestRequiredPermissions() {
        val settings = AppSettings.defaultEncoder

        if (settings.forContext(this).hasDefaultCountry()) {
            if (!PermissionUtils.hasBasePermissions(this)) {
                DialogManager.enqueue(
                    this, 6,
                    BoosterActionHandler(this, 9)
                )
                return
            }
        }

        if (!PermissionUtils.hasMediaPermissions(this)) {
            // Pending queued dialogs are cancelled before the system permission prompt appears.
            DialogManager.cancelPending()
            val requested = PermissionUtils.requestStoragePermissions(
                this,
                4
            )
            if (!requested) {
                showDialogIfReady()
            } else {
                // Only a request that was actually issued is recorded in settings. The answer
                // later arrives in onRequestPermissionsResult.
                settings.forContext(this).onPermissionRequested()
            }
        } else {
            showDialogIfReady()
        }
    }

    /**
     * Queues dialog 5 only between onCreate and onDestroy, because launcher is null outside that
     * window.
     */
    fun showDialogIfReady() {
        val placeholder5 = c_2.i("", "")

        if (launcher == null) return

        DialogManager.enqueue(
            this, 5,
            BoosterActionHandler(this, 14)
        )
    }

    /**
     * Position 0 gives the left icon and title the active tint and the right icon and label the
     * inactive tint. Any other position, for example 1, swaps both the tints and the two text
     * appearances.
     */
    fun updateTabColors(position: Int) {

        if (position == 0) {
            iconLeft?.let { ImageTint.setTintList(it, activeTint) }
            titleText?.setTextColor(activeTint)
            iconRight?.let { ImageTint.setTintList(it, inactiveTint) }
            labelText?.setTextColor(inactiveTint)
            titleText?.setTextAppearance(2131887202)
            labelText?.setTextAppearance(2131887201)
        } else {
            iconLeft?.let { ImageTint.setTintList(it, inactiveTint) }
            titleText?.setTextColor(inactiveTint)
            iconRight?.let { ImageTint.setTintList(it, activeTint) }
            labelText?.setTextColor(activeTint)
            titleText?.setTextAppearance(2131887201)
            labelText?.setTextAppearance(2131887202)
        }
    }

    /**
     * Thin wrapper over AppUtils.setThemedImage with the final flag fixed to false. attrRes is
     * resolved from the theme, and defaultRes is passed alongside it.
     */
    fun applyIconTheme(view: View, activity: FragmentActivity, attrRes: Int, defaultRes: Int) {
        AppUtils.setThemedImage(this, view, activity, attrRes, defaultRes, false)
    }

    override fun getThemeName(context: Context): String = AppUtils.getCurrentThemeName(context)

    override fun getThemeStyle(context: Context): Int = AppUtils.getThemeNameResource(context)

    override fun resolveThemeAttr(
        context: Context,
        attrRes: Int
    ): Int = AppUtils.resolveThemeResourceId(
        this, context, attrRes
    )

    override fun getThemeCost1(): String = AppUtils.getCostTheme1Key()

    override fun getThemeCost2(): String = AppUtils.getCostTheme2Key()

    override fun getThemeCost3(): String = AppUtils.getCostTheme3Key()

    override fun getThemeDefault(): String = AppUtils.getDefaultThemeKey()

    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()

    override fun resolveThemeAttrOrDefault(
        context: Context,
        nightAttr: Int,
        dayAttr: Int
    ): Int = AppUtils.resolveThemeResource(
        this, context, nightAttr, dayAttr
    )

    /**
     * Reads notificationAccess once from preferences, defaulting to false, and caches it on the
     * settings object. When access is already recorded, no dialog is queued. Otherwise dialog 4 is
     * queued, but only while the activity is alive and in the foreground.
     */
    fun showInitialDialog() {
        val settings = AppSettings.defaultEncoder.forContext(this)

        if (settings.notificationAccess == null) {
            settings.notificationAccess = PreferenceStore.MANAGER.getDefaultPreferences(
                settings.context
            ).getBoolean(AppSettings.KEY_NOTIFICATION_ACCESS, false)
        }
        if (settings.notificationAccess!!) {
            c_2.i("", "")
            c_2.i("", "")
            return
        }

        // A finishing, destroyed or background activity leaves without queueing, so the prompt is
        // dropped rather than deferred.
        if (!isFinishing && !isDestroyed && isInForeground) {
            DialogManager.enqueue(
                this, 4,
                BoosterActionHandler(this, 1)
            )
            return
        }

        c_2.i("", "")
        c_2.i("", "")
    }

    /**
     * Calls onNotificationAction on the bound service. An exception is logged and swallowed, so
     * callers continue even when the service call fails.
     */
    fun releaseService() {
        try {
            val svc = boosterService
            svc?.onNotificationAction()
        } catch (ex: Exception) {
            val error = c_2.i("", "")
            p_2.E(error, ex)
        }
    }

    /**
     * Each request code has its own follow-up, and unknown codes are ignored. Code 103 matches the
     * 103 branch of onRequestPermissionsResult, so a result arriving by either route is handled
     * the same way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultPending = false
        val placeholder1 = c_2.i("", "")
        val placeholder2 = c_2.i("", "")
        val placeholder3 = c_2.i("", "")
        when (requestCode) {
            103 -> {
                val media = PermissionUtils.hasMediaPermissions(this)
                if (media) {
                    releaseService()
                }
                showDialogIfReady()
            }

            // The battery task with variant 0 is posted to the handler instead of running inside
            // the result callback.
            4843 -> handler.post(BoosterBatteryTask(this, 0))
            // When notification listener access is now on, only an analytics event is logged. When
            // it is still off and pageCount is 0 or 1, dialog 6 is queued again. With pageCount 2
            // or more, nothing happens.
            5837 -> {

                if (MediaAppHelper.isNotificationListenerEnabled(this)) {
                    AnalyticsTracker.logEvent(
                        c_2.A(),
                        c_2.i("", "")
                    )
                } else if (AppSettings.defaultEncoder.forContext(
                        this
                    ).pageCount < 2
                ) {
                    DialogManager.enqueue(
                        this, 6,
                        BoosterActionHandler(this, 2)
                    )
                }
            }

            // Unlike 5837, a refusal here queues no dialog.
            5838 -> {

                if (MediaAppHelper.isNotificationListenerEnabled(this)) {
                    AnalyticsTracker.logEvent(
                        c_2.A(),
                        c_2.i("", "")
                    )
                }
            }

            651 -> {
                c_2.i("", "")
                c_2.i("", "")
                DialogManager.enqueue(
                    this, 12,
                    BoosterActionHandler(this, 3)
                )
            }
        }
    }

    /**
     * The theme is set before super.onCreate so the layout inflated by the base class uses it. A
     * fresh start resets DispatchState.lastCheckTime to 0. A restored start only raises
     * pendingRestore.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(AppUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            pendingRestore = true
        } else {
            c_2.i("", "")
            c_2.i("", "")
            DispatchState.lastCheckTime = 0L
        }
        // When listener access is already granted, the cached value and the stored preference are
        // both set to true, so showInitialDialog returns early afterwards.
        if (MediaAppHelper.isNotificationListenerEnabled(this)) {
            val settings = AppSettings.defaultEncoder.forContext(this)
            settings.notificationAccess = java.lang.Boolean.TRUE
            PreferenceStore.MANAGER.getDefaultPreferences(
                settings.context
            ).putBoolean2(AppSettings.KEY_NOTIFICATION_ACCESS, true)
        }
        c_2.i("", "")
        // The intent action is dispatched on a fresh start, or when the saved boolean read here is
        // false or absent. A recreated activity whose saved state holds true does not replay its
        // launch action.
        intent?.action?.let { action ->
            if (savedInstanceState == null ||
                !savedInstanceState.getBoolean(
                    c_2.i("", "")
                )
            ) {
                dispatchAction(action)
                dispatchSecondaryAction(action)
            }
        }
        ConfigRefresher(application).start()
        c_2.i("", "")
        // The gate must exist before any permission or result path calls showDialogIfReady.
        launcher = RatingGate(this)
        launcher?.start(this)
    }

    /**
     * The fragment caches are cleared first, so the lazy getters scan again if they are called
     * later. The rating gate is then dismantled: its pending callback is cleared, its handler
     * messages are removed, its listener is unregistered and its lifecycle hook is detached.
     */
    override fun onDestroy() {
        boosterFragment = null
        playerFragment = null
        mediaControllerFragment = null
        val gate = launcher
        if (gate != null) {
            UpdateRegistry.pendingCallback = null
            gate.handler.removeCallbacksAndMessages(null)
            val client = gate.updateClient
            if (client != null) {
                val listener = client.listener
                if (listener != null) {
                    try {
                        // Any Throwable from unregistering is printed and ignored, so teardown
                        // goes on to the unbind and ad-release steps.
                        client.manager?.unregisterListener(listener)
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                }
            }
            val host = gate.activity
            if (host != null) {
                gate.lifecycleHook?.detach(host)
            }
        }
        launcher = null
        // The flag is cleared before unbinding, so a second onDestroy cannot unbind the same
        // connection twice.
        if (serviceBound) {
            serviceBound = false
            unbindService(serviceConnection)
        }
        try {
            // MediaServiceBinder keeps its own flag. Its unbind is wrapped, so a failure there
            // still lets the ad cleanup and super.onDestroy run.
            if (MediaServiceBinder.isBound) {
                MediaServiceBinder.isBound = false
                unbindService(MediaServiceBinder.connection)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The primary ad is stopped and disconnected, the banner is released and the native ad is
        // destroyed before queued dialogs are dismissed and the primary scale is logged.
        val primaryHolder = PrimaryAdManager.holder
        val primaryTransport = primaryHolder.getPrimary(this)
        primaryTransport.onStop()
        primaryTransport.loader.disconnect()
        BannerAdManager.holder.current()
        BannerAdManager.release(this)
        NativeAdManager.holder.obtain(this).destroy(this)
        DialogManager.dismiss(this, false)
        EventLogger.log(this, AppSettings.defaultEncoder.forContext(this).primaryScale, true)
        c_2.i("", "")
        super.onDestroy()
        // This removes the baseAdListener that verifyAndStart installed, both from the loader and
        // from the primary ad's listener list.
        val loader = ContextCallback.holder.getInstance(this)
        loader.listeners.remove(loader.adListener)
        primaryHolder.getPrimary(loader.context).listeners.remove(loader.adListener)
    }

    /**
     * A tracked back release that was not canceled starts an activity with FLAG_ACTIVITY_NEW_TASK
     * instead of the normal back handling. Only when that start throws does onBackPressed run.
     * Both paths return true, consuming the key.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.isTracking && !event.isCanceled) {
            try {
                startActivity(
                    Intent(
                        c_2.i("", "")
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        addCategory(c_2.i("", ""))
                    }
                )
            } catch (e: Exception) {
                onBackPressed()
                p_2.E(
                    c_2.i("", ""),
                    e
                )
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Any action raises pendingRestore and runs both dispatchers. onResume runs after this and
     * resets the flag at its end.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        c_2.i("", "")
        intent.action?.let { action ->
            pendingRestore = true
            dispatchAction(action)
            dispatchSecondaryAction(action)
        }

        val settings = AppSettings.defaultEncoder
        // A stored value below AdType.FINISHED's ordinal is raised to 4. A value at or above that
        // ordinal is left unchanged.
        if (settings.forContext(this)
                .getIntValue() < AdType.FINISHED.ordinal
        ) {
            settings.forContext(this).setIntValue(4)
        }
    }

    /**
     * Only an active keeper is touched. It is marked as not in the foreground, UpdateEnabledJob is
     * launched with false for the current level model, and a partial wake lock is created and
     * stored on the keeper.
     */
    override fun onPause() {
        super.onPause()
        c_2.i("", "")
        boosterService?.let { svc ->
            svc.keeper?.let { mgr ->
                if (mgr.isActive()) {
                    mgr.foreground = false
                    val model = mgr.levelModel.value
                    CoroutineLauncher.launch(W_2.g(model), null, UpdateEnabledJob(model, false, null), 3)
                    val lock = ((mgr.context.getSystemService(
                        c_2.i(
                            "",
                            ""
                        )
                    )) as PowerManager).newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        c_2.i("", "")
                    )
                    mgr.wakeLock = lock

                    // The timeout form of acquire makes the system release the lock after
                    // 1,800,000 ms, which is 30 minutes, even if nothing releases it earlier.
                    lock?.acquire(1800000L)
                    c_2.i("", "")
                    c_2.i("", "")
                }
            }
        }
    }

    /**
     * PermissionUtils sees every result first. Code 102 starts the boost and posts battery task
     * variant 4. Code 103 shares its logic with onActivityResult.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onPermissionsResult(this, arrayOf(*permissions), grantResults)
        when (requestCode) {
            102 -> {
                boosterService?.startBoost()
                handler.post(BoosterBatteryTask(this, 4))
            }

            103 -> {
                val media = PermissionUtils.hasMediaPermissions(this)
                if (media) {
                    releaseService()
                }
                showDialogIfReady()
            }

            else -> {}
        }
    }

    /**
     * Bundle.getFloat returns 0f for a missing key, so 0f counts as nothing saved, and a real
     * scale of exactly 0 is not restored either. The value is passed to the booster fragment,
     * looked up through the lazy getter.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        c_2.i("", "")
        val savedScale =
            savedInstanceState.getFloat(c_2.i("", ""))
        if (savedScale != 0f) {
            getBoosterFragment()?.restoreBoostLevel(savedScale)
            hasSavedState = true
        }
    }

    override fun onResume() {
        super.onResume()
        // After a theme change, a broadcast is sent (a failure is only logged), the service's
        // notification action runs, and then the new theme is set and applied to the views.
        if (AppUtils.isThemeDifferent(this, this)) {
            try {
                sendBroadcast(Intent(c_2.i("", "")))
            } catch (e: Exception) {
                p_2.E(
                    c_2.i(
                        "",
                        ""
                    ), e
                )
            }
            releaseService()
            setTheme(AppUtils.getThemeNameResource(this))
            applyTheme(this)
        }
        c_2.i("", "")
        c_2.i("", "")
        c_2.i("", "")
        val bannerHolder = BannerAdManager.holder
        bannerHolder.current()
        val configHolder = AppConfig.lock
        // Banner ads load only when the AppConfig instance is active and the user owns no product.
        // Otherwise the banner is released.
        val adsActive = configHolder.getCrashReporterInstance(this).isActive()
        val billingHolder = BillingManager.lock
        if (adsActive && !BillingManager.hasOwnedProduct(billingHolder.from(this))) {
            adContainer?.let { container ->
                val banner = bannerHolder.current()
                // Weak references let the banner manager point at this activity and container
                // without keeping them alive after destruction.
                banner.activityRef = WeakReference(this)
                banner.containerRef = WeakReference(container)
                val listener = banner.adListener
                InterstitialAdManager.holder.getInstance(this).addListener(listener)
                SplashAdManager.holder.resolve(this).addListener(listener)
                // Ad configs are parsed once and cached on the banner. An empty or null list skips
                // loading, though the listeners are still registered.
                if (banner.adConfigs == null) {
                    banner.adConfigs = AdConfigParser.parse(this)
                }
                val configs = banner.adConfigs
                if (configs != null && configs.isNotEmpty()) {
                    banner.loadBanner(this, container)
                }
            }
        } else {
            bannerHolder.current()
            BannerAdManager.release(this)
        }
        // Visibility is recomputed on every resume, so a purchase made elsewhere hides the icon on
        // return.
        bottomIcon?.let { icon ->
            val p = billingHolder.from(this)
            icon.visibility =
                if (p.enabled && !BillingManager.hasOwnedProduct(p)) View.VISIBLE else View.GONE
        }
        // Only a mismatch moves the pager. pendingRestore is raised just around the assignment.
        viewPager?.let { pager ->
            currentPage = AppSettings.defaultEncoder.forContext(this).getCurrentTab()
            if (pager.currentItem != currentPage) {
                pendingRestore = true
                pager.currentItem = currentPage
                pendingRestore = false
            }
        }
        boosterService?.startBoost()
        boosterService?.stopBoost()
        if (MediaAppHelper.isNotificationListenerEnabled(this)) {
            showInitialDialog()
        }
        val tracker = LogHelper.holder.shared()
        // The shared returnedFromBackground flag is read and cleared in one step, so only the
        // first resume after a return from the background sees true.
        val comingBack = if (tracker.returnedFromBackground) {
            tracker.returnedFromBackground = false
            true
        } else {
            false
        }
        // True when either the preset dialog or the secondary dialog of the player fragment is
        // showing.
        val previewVisible = getPlayerFragment()?.let { f ->
            f.presetDialog?.isShowing == true || f.secondaryDialog?.isShowing == true
        } == true
        // The dialog chain runs only on a real return from the background, with no player dialog
        // open and with neither skipAdFlow nor restoredFlag set.
        if (comingBack && !previewVisible && !skipAdFlow && !restoredFlag) {
            val settings = AppSettings.defaultEncoder
            val rateSettings = settings.forContext(this)
            if (rateSettings.rateEnabled == null) {
                rateSettings.rateEnabled = PreferenceStore.MANAGER.getDefaultPreferences(
                    rateSettings.context
                ).getBoolean(AppSettings.KEY_RATE_ENABLED, false)
            }
            // A rating dialog needs the prompt enabled and a rate status other than 5. A rate
            // count of 0 shows it at once. A count of 1 or 2 shows it only when more than
            // 86,400,000 ms (24 hours) have passed since lastRateTime. For example, a last rating
            // at 10:00 and a return at 10:01 the next day gives 86,460,000 ms, which qualifies.
            if (rateSettings.rateEnabled!!) {
                var showRate = false
                if (configHolder.getCrashReporterInstance(this).isPromptEnabled()
                    && settings.forContext(this).getRateStatus() != 5
                ) {
                    val count = settings.forContext(this).getRateCount()
                    if (count == 0) {
                        showRate = true
                    } else if (count <= 2 && settings.forContext(this).getRateStatus() != 5) {
                        // Timestamps never repeat or go backwards
                        var now = System.currentTimeMillis()
                        val last = PreferenceStoreProvider.lastTimestamp
                        if (now > last) {
                            PreferenceStoreProvider.lastTimestamp = now
                        } else {
                            now = last + 1L
                            PreferenceStoreProvider.lastTimestamp = now
                        }
                        val timeSettings = settings.forContext(this)
                        if (timeSettings.lastRateTime == null) {
                            val manager = PreferenceStore.MANAGER
                            val prefsContext = timeSettings.context
                            // The first read's result becomes the default of the second read, so
                            // lastRateTime falls back to the older stored value when the current
                            // key is absent.
                            val legacy = manager.getDefaultPreferences(prefsContext)
                                .getLong(0L, c_2.i("", ""))
                            timeSettings.lastRateTime = manager.getDefaultPreferences(prefsContext)
                                .getLong(legacy, AppSettings.KEY_LAST_RATE_TIME)
                        }
                        val lastRate = timeSettings.lastRateTime!!
                        c_2.i("", "")
                        val nowDate = Date(now)
                        c_2.i("", "")
                        nowDate.toString()
                        c_2.i("", "")
                        val lastDate = Date(lastRate)
                        c_2.i("", "")
                        lastDate.toString()
                        if (now - lastRate > 86400000L) {
                            showRate = true
                        }
                    }
                }
                // When no rating dialog is chosen, the same prompt conditions gate the resume ad
                // instead, so the two are never both queued on one resume.
                if (showRate) {
                    DialogManager.enqueue(
                        this,
                        8,
                        BoosterActionHandler(this, 13)
                    )
                } else if (configHolder.getCrashReporterInstance(this).isPromptEnabled()
                    && settings.forContext(this).getRateStatus() != 5
                ) {
                    var now = System.currentTimeMillis()
                    val last = PreferenceStoreProvider.lastTimestamp
                    if (now > last) {
                        PreferenceStoreProvider.lastTimestamp = now
                    } else {
                        now = 1L + last
                        PreferenceStoreProvider.lastTimestamp = now
                    }
                    val exitSettings = settings.forContext(this)
                    if (exitSettings.lastExitTime == null) {
                        val manager = PreferenceStore.MANAGER
                        val prefsContext = exitSettings.context
                        val legacy = manager.getDefaultPreferences(prefsContext)
                            .getLong(0L, c_2.i("", ""))
                        exitSettings.lastExitTime = manager.getDefaultPreferences(prefsContext)
                            .getLong(legacy, AppSettings.KEY_LAST_EXIT_TIME)
                    }
                    var lastExit = exitSettings.lastExitTime!!
                    // A last exit time of 0 means no exit was recorded, so the first open time
                    // becomes the reference point.
                    if (lastExit == 0L) {
                        val openSettings = settings.forContext(this)
                        if (openSettings.firstOpenTime == null) {
                            openSettings.firstOpenTime = PreferenceStore.MANAGER
                                .getDefaultPreferences(openSettings.context)
                                .getLong(0L, AppSettings.KEY_FIRST_OPEN_TIME)
                        }
                        lastExit = openSettings.firstOpenTime!!
                    }
                    val intervalMinutes = settings.forContext(this).getIntervalMinutes()
                    c_2.i("", "")
                    val nowDate = Date(now)
                    c_2.i("", "")
                    nowDate.toString()
                    c_2.i("", "")
                    val lastDate = Date(lastExit)
                    c_2.i("", "")
                    lastDate.toString()
                    c_2.i("", "")
                    c_2.i("", "")
                    c_2.i("", "")
                    // The interval is given in minutes. An interval of 30 requires more than
                    // 1,800,000 ms since the reference time before ResumeAdAction is queued.
                    if (now - lastExit > intervalMinutes * 60000L) {
                        DialogManager.enqueue(this, 7, ResumeAdAction(this, false, 0))
                    }
                }
            }
            // The guide dialog is considered only when the top icon is missing or visible. An
            // earlier showing blocks it. An install whose first version code is below 22 always
            // qualifies. Any later install qualifies only when wasStopped is set.
            if (!isFinishing && !isDestroyed && isInForeground) {
                val guideIcon = topIcon
                if (guideIcon == null || guideIcon.visibility == View.VISIBLE) {
                    val guideSettings = settings.forContext(this)
                    if (guideSettings.guideShown == null) {
                        guideSettings.guideShown = PreferenceStore.MANAGER.getDefaultPreferences(
                            guideSettings.context
                        ).getBoolean(AppSettings.KEY_GUIDE_SHOWN, false)
                    }
                    val shown = guideSettings.guideShown!!
                    val showGuide: Boolean
                    if (shown) {
                        c_2.i("", "")
                        c_2.i("", "")
                        showGuide = false
                    } else if (settings.forContext(this).getFirstVersionCode() < 22L) {
                        c_2.i("", "")
                        c_2.i("", "")
                        showGuide = true
                    } else {
                        c_2.i("", "")
                        c_2.i("", "")
                        showGuide = wasStopped
                    }
                    // Activity state is checked again right before queueing, because reading the
                    // settings above can come after the first check.
                    if (showGuide && !isFinishing && !isDestroyed && isInForeground) {
                        val icon = topIcon
                        if (icon == null || icon.visibility == View.VISIBLE) {
                            DialogManager.enqueue(this, 2, BoosterActionHandler(this, 15))
                        }
                    }
                }
            }
        }
        // Handled after the dialog chain, so the permission dialog is queued behind anything the
        // chain added.
        if (pendingPermissionCheck) {
            pendingPermissionCheck = false
            showDialogIfReady()
        }
        // Every resume ends with pendingRestore false, including resumes that raised it in
        // onCreate or onNewIntent.
        pendingRestore = false
        WindowUtils.setLightNavigationBars(window)
    }

    /**
     * Saves the current primary scale for onRestoreInstanceState, plus a true boolean under the
     * key read by this bundle's save-and-restore path.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        c_2.i("", "")
        val scale = AppSettings.defaultEncoder.forContext(this).primaryScale
        outState.putFloat(
            c_2.i(
                "",
                ""
            ), scale
        )
        outState.putBoolean(
            c_2.i(
                "",
                ""
            ), true
        )
    }

    override fun onStart() {
        super.onStart()
        // The promo view is shown only to installs whose first version code is below 57 and that
        // have not seen the promo yet.
        promoView?.let { v ->
            val settings = AppSettings.defaultEncoder
            v.visibility =
                if (settings.forContext(this).getFirstVersionCode() < 57L && !settings.forContext(
                        this
                    ).isPromoSeen()
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        // Tab analytics are logged only when this activity is on top of a stack with at least two
        // entries, the entry below is not OpenAdLoadingActivity, and that entry's class name
        // contains this package name.
        val snapshot = LogHelper.holder.shared().activities
        if (snapshot.size > 1 && ListUtils.lastItem(snapshot) is BoosterActivity) {
            val act = ListUtils.previousItem(snapshot) as Activity
            if (act !is OpenAdLoadingActivity) {
                val cls = act.componentName.className
                if (StringUtils2.containsText(cls, packageName, false)) {
                    viewPager?.let { pager ->
                        if (pager.currentItem == 0) {
                            AnalyticsTracker.logEvent(
                                c_2.C(),
                                c_2.i("", "")
                            )
                        } else {
                            AnalyticsTracker.logEvent(
                                c_2.C(),
                                c_2.i("", "")
                            )
                            val cells = PresetList.holder.current().getPresets(this)
                            // On a non-zero tab, an extra event is logged when at least one preset
                            // is active.
                            if (cells.any { it.active }) {
                                AnalyticsTracker.logEvent(
                                    c_2.C(),
                                    c_2.i("", "")
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The two block flags are cleared here, so the next onResume after a return from the
     * background evaluates the dialog chain again.
     */
    override fun onStop() {
        super.onStop()
        c_2.i("", "")
        wasStopped = true
        skipAdFlow = false
        restoredFlag = false
    }

    override fun verifyAndStart() {
        val modulus = 2L
        // Compares a slice of the signing certificate with the expected bytes
        try {
            val charset = CharsetHolder.defaultCharset
            val expected = SignatureVerifier.getSignature(this).substring(227, 258).toByteArray(charset)
            val provided = "".toByteArray(charset)
            // The clock's parity picks the comparison. An even millisecond compares only indices 0
            // through a random limit, and an odd one compares the full arrays with Arrays.equals.
            // substring(227, 258) yields 31 characters, so with one byte per character the limit
            // is drawn from 0 to 14.
            if ((System.currentTimeMillis() % modulus) == 0L) {
                val limit = SignatureVerifier.random.nextInt(0, expected.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (expected[index] != provided[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // The loop sets 134217728, which equals 0x8000000, only after passing the limit
                // with no mismatch, and that makes the XOR zero. A mismatch sets 16, and 16 xor
                // 0x8000000 is non-zero, which leads to onTampered.
                if ((result xor 0x8000000) != 0) {
                    SignatureVerifier.onTampered()
                    throw NullPointerException()
                }
            } else if (!Arrays.equals(provided, expected)) {
                SignatureVerifier.onTampered()
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.onTampered()
            throw NullPointerException()
        }
        try {
            val charset = CharsetHolder.defaultCharset
            // The second check repeats the same pattern on CertificateVerifier, using the
            // 31-character range 1072 to 1103.
            val expected = CertificateVerifier.getSignature(this).substring(1072, 1103).toByteArray(charset)
            val provided = "".toByteArray(charset)
            if ((System.currentTimeMillis() % modulus) == 0L) {
                val limit = CertificateVerifier.random.nextInt(0, expected.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (expected[index] != provided[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    CertificateVerifier.onTampered()
                    throw NullPointerException()
                }
            } else if (!Arrays.equals(provided, expected)) {
                CertificateVerifier.onTampered()
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CertificateVerifier.onTampered()
            throw NullPointerException()
        }
        // pendingResume is consumed once: it is copied into restoredFlag and then cleared
        // globally.
        val pendingResume = DispatchState.pendingResume
        DispatchState.pendingResume = false
        restoredFlag = pendingResume
        wasStopped = AppSettings.defaultEncoder.forContext(this)
            .getIntValue() >= AdType.FINISHED.ordinal
        c_2.i("", "")
        c_2.i("", "")
        // A stored value below 4 is raised to 4 and logged with one event. The optional debug logs
        // run only when their preference keys are true. Any value of 4 or more logs a different
        // event.
        if (AppSettings.defaultEncoder.forContext(this).getIntValue() < 4) {
            AppSettings.defaultEncoder.forContext(this).setIntValue(4)
            AnalyticsTracker.logEvent(c_2.C(), c_2.i("", ""))
            val manager = PreferenceStore.MANAGER
            if (manager.getDefaultPreferences(this).getBoolean(LogUtils.KEY_EVENT_LOG, false)) {
                LogUtils.log(c_2.i("", ""))
            }
            if (manager.getDefaultPreferences(this).getBoolean(LogUtils.KEY_TAG_LOG, false)) {
                val tag = c_2.i(
                    "",
                    ""
                ).lowercase(Locale.ROOT)
                LogUtils.log(LogUtils.tagOf(tag) + c_2.i("", ""))
            }
        } else {
            AnalyticsTracker.logEvent(c_2.C(), c_2.i("", ""))
        }
        c_2.i("", "")
        c_2.i("", "")
        // The remote config fetch, the dismissed-flag reset, ProgressJob and the ad loader
        // connection are all started before the ad decision below.
        AppConfig.lock.getCrashReporterInstance(this).fetch(this)
        DialogManager.dismissed = false
        CoroutineLauncher.launch(
            W_2.e(this),
            null,
            ProgressJob(this, null),
            3
        )
        AdLoaderHolder.instance().connect(this, Callback(this, 28))
        val loaderHolder = ContextCallback.holder
        // This listener stays on the loader until onDestroy removes it.
        loaderHolder.getInstance(this).adListener = baseAdListener
        val primaryTransport = PrimaryAdManager.holder
        // An available primary ad gets a PrimaryHook and is shown. Otherwise the loader tries to
        // show a ready ad and starts a new load only when that attempt fails.
        if (primaryTransport.getPrimary(this)
                .isAvailable(this)
        ) {
            primaryTransport.getPrimary(this)
                .addListener(PrimaryHook(this))
            primaryTransport.getPrimary(this)
                .show(this)
        } else if (!loaderHolder
                .getInstance(this).tryShow(this)
        ) {
            loaderHolder
                .getInstance(this).load(this)
        }
    }

    /**
     * Views are looked up, click handlers are attached through setSafeClickListener with different
     * BoosterActionHandler variants, and the pager and tabs are connected. applyTheme runs last,
     * so it sees every view field assigned.
     */
    override fun setupViews() {
        findViewById<Space>(2131297027)?.let { space ->
            space.visibility = if (c_2.S(this)) View.VISIBLE else View.GONE
        }
        adContainer = findViewById(2131296746)
        toastView = findViewById(2131296370)
        backgroundView = findViewById(2131296784)
        leftIcon = findViewById(2131296705)
        leftIcon?.let { icon -> AppUtils.setSafeClickListener(icon, BoosterActionHandler(this, 0)) }
        topView = findViewById(2131296706)
        optionView = findViewById(2131296707)
        optionView?.let { v ->
            val settings = AppSettings.defaultEncoder.forContext(this)
            // Read once with a default of true for installs whose first version code is below 43,
            // then cached on the settings object.
            if (settings.showOption == null) {
                val prefs = PreferenceStore.MANAGER.getDefaultPreferences(settings.context)
                val defaultValue = settings.getFirstVersionCode() < 43L
                settings.showOption = prefs.getBoolean(AppSettings.KEY_SHOW_OPTION, defaultValue)
            }
            v.visibility = if (settings.showOption!!) View.VISIBLE else View.GONE
        }
        promoView = findViewById(2131296708)
        animationView = findViewById(2131296635)
        // A theme whose border-light animation asset is missing logs the failure instead of ending the app.
        animationView?.setFailureListener { error -> p_2.E(c_2.i("", ""), error) }
        hintView = findViewById(2131296636)
        // The hint is shown only for installs whose first version code is below 51 that use a
        // premium theme.
        hintView?.let { v ->
            v.visibility = if (
                AppSettings.defaultEncoder
                    .forContext(this).getFirstVersionCode() < 51L && ThemeSettings.holder.of(
                    this
                ).isPremium()
            ) View.VISIBLE else View.GONE
        }
        topIcon = findViewById(2131296711)
        bottomIcon = findViewById(2131296695)
        animationView?.let { v -> AppUtils.setSafeClickListener(v, BoosterActionHandler(this, 6)) }
        topIcon?.let { icon -> AppUtils.setSafeClickListener(icon, BoosterActionHandler(this, 10)) }
        bottomIcon?.let { icon ->
            val p = BillingManager.lock.from(this)
            icon.visibility = if (p.enabled && !BillingManager.hasOwnedProduct(p)) View.VISIBLE else View.GONE
            AppUtils.setSafeClickListener(icon, BoosterActionHandler(this, 12))
        }
        titleText = findViewById(2131297291)
        iconLeft = findViewById(2131296726)
        labelText = findViewById(2131297183)
        iconRight = findViewById(2131296662)
        divider = findViewById(2131297068)
        tabLayout = findViewById(2131296785)
        viewPager = findViewById(2131296786)
        viewPager?.let { pager -> pager.adapter = BoosterPagerAdapter(this, supportFragmentManager) }
        // The launch analytics event depends on the stored tab. Tab 0 logs one event, and any
        // other tab logs another, plus a third when a preset is active.
        currentPage = AppSettings.defaultEncoder.forContext(this).getCurrentTab()
        if (currentPage == 0) {

            AnalyticsTracker.logEvent(c_2.C(), c_2.i("", ""))
        } else {
            AnalyticsTracker.logEvent(c_2.C(), c_2.i("", ""))
            val cells = PresetList.holder.current().getPresets(this)
            if (cells.any { it.active }) {
                AnalyticsTracker.logEvent(c_2.C(), c_2.i("", ""))
            }
        }
        // The pager is positioned before setupWithViewPager, so the linked tabs start on the
        // stored tab.
        viewPager?.currentItem = currentPage
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout?.let { tabs ->
            val listener = PageTabListener(this, 1)
            val listeners = tabs.selectedListeners
            // The tab listener is added only when an equal one is not already in the list, so
            // repeated setup does not stack duplicate callbacks.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
        viewPager?.addOnPageChangeListener(PagerChangeListener(this))
        handler.post(BoosterBatteryTask(this, 3))
        applyTheme(this)
    }

    override fun setupConfig() {
        AdAdapter.holder.register(this)
    }

    /**
     * A premium theme loads a themed background image. Any other theme resolves a background
     * color, and if resolution throws, the fixed fallback color is used and the error is logged.
     */
    fun applyTheme(context: Context) {
        if (AppUtils.isPremiumTheme(this, context)) {
            backgroundView?.let { v ->
                AppUtils.loadThemedBackground(this, v, this, 2130904037, 2131165807)
            }
        } else {
            backgroundView?.let { v ->
                val color = try {
                    ResourceAccess.getColor(
                        this, AppUtils.resolveThemeResource(
                            this,
                            this,
                            2130904037,
                            2131034178
                        )
                    )
                } catch (e: Exception) {
                    val fallback = ResourceAccess.getColor(this, 2131034178)
                    p_2.E(
                        c_2.i("", ""), e
                    )
                    fallback
                }
                v.setBackgroundColor(color)
            }
        }
        leftIcon?.let { icon -> applyIconTheme(icon, this, 2130904034, 2131165753) }
        leftIcon?.background = ResourceAccess.getDrawable(context, 2131165899)
        topIcon?.let { icon -> applyIconTheme(icon, this, 2130904036, 2131165770) }
        topIcon?.background = ResourceAccess.getDrawable(context, 2131165899)
        bottomIcon?.let { icon ->
            applyIconTheme(icon, this, 2130904033, 2131165745)
        }
        bottomIcon?.background = ResourceAccess.getDrawable(context, 2131165899)
        // The cast requires the passed context to be an AnimationHolder. Every call in this class
        // passes the activity itself.
        animationView?.let { v ->
            v.setAnimation(
                AppUtils.getThemeAttrString(
                    context as AnimationHolder,
                    2130904054
                )
            )
        }
        animationView?.background = ResourceAccess.getDrawable(context, 2131165899)
        val attrId = AppUtils.resolveThemeResource(
            this, this,
            2130904045, 2131034295
        )
        // The active tint and the tab indicator color come from the same resolved resource, so
        // they always match. The inactive tint is a fixed resource.
        activeTint = ResourceAccess.getColorStateList(this, attrId)
        inactiveTint = ResourceAccess.getColorStateList(this, 2131034978)
        tabLayout?.setSelectedTabIndicator(2131166041)
        tabLayout?.setSelectedTabIndicatorColor(ResourceAccess.getColor(this, attrId))
        // Tab colors are applied from the stored tab, not the pager's current item.
        updateTabColors(AppSettings.defaultEncoder.forContext(this).getCurrentTab())
        divider?.setBackgroundResource(
            AppUtils.resolveThemeResource(
                this, this,
                2130904047, 2131034384
            )
        )
        toastView?.setBackgroundResource(2131166079)
        toastView?.setBackgroundResource(2131165982)

        // Missing layout params throw a NullPointerException, and the cast requires
        // PagerLayoutParams. The bottom margin uses a fixed dimension for the theme keyed by
        // getCostTheme2Key, and a theme-resolved dimension for every other theme.
        viewPager?.let { pager ->
            val layoutParams = pager.layoutParams
                ?: throw NullPointerException(
                    c_2.i(
                        "",
                        ""
                    )
                )
            val lp = layoutParams as PagerLayoutParams

            lp.bottomMargin = if (AppUtils.getCurrentThemeName(context) == AppUtils.getCostTheme2Key()) {
                c_2.m(context, 2131100027)
            } else {
                c_2.m(
                    context,
                    AppUtils.resolveThemeResource(
                        this, this,
                        2130904204, 2131100011
                    )
                )
            }
            pager.layoutParams = lp
        }
        c_2.i("", "")
        c_2.i("", "")
        getBoosterFragment()?.applyTheme(context)
        // The media controller fragment is found once by scanning the attached fragments, then
        // cached until onDestroy clears it.
        if (mediaControllerFragment == null) {
            for (f in supportFragmentManager.fragments) {
                if (f is MediaControllerFragment) mediaControllerFragment = f
            }
        }
        mediaControllerFragment?.updateLayout(context)
        getPlayerFragment()?.applySizes(context)
    }

    /** Night mode or locale changed: re-theme the screen and its notification. */
    fun onAppConfigChanged() {
        releaseService()
        applyTheme(this)
    }

    /**
     * Marks the ad as shown, drops ActivityStack's pending callbacks and guide dialog, and moves
     * the pager to the stored tab.
     */
    fun resumeAfterAd() {
        adShown = true
        ActivityStack.removeCallbacks()
        ActivityStack.guideRef?.get()?.dismiss()
        ActivityStack.guideRef = null
        currentPage = AppSettings.defaultEncoder.forContext(this).getCurrentTab()
        val pager = viewPager
        // A null pager also enters this branch, but the safe call makes the assignment a no-op.
        if (pager == null || pager.currentItem != currentPage) {
            pendingRestore = true
            viewPager?.currentItem = currentPage
            pendingRestore = false
        }
    }

    /**
     * Does what resumeAfterAd does, and also sets skipAdFlow, closes the player's dialogs,
     * dismisses queued dialogs with pendingFlag, closes a visible progress dialog and drops the
     * tip. The next onResume then skips its dialog chain until onStop.
     */
    fun dismissAdAndResume() {
        adShown = true
        skipAdFlow = true
        getPlayerFragment()?.dismissDialogs()
        DialogManager.dismiss(null, pendingFlag)
        progressDialog?.let { d ->
            if ((d as BaseDialog).isShowing) {
                progressDialog?.let { (it as BaseDialog).dismiss() }
            }
        }
        ActivityStack.tipRef?.get()?.dismiss()
        ActivityStack.tipRef = null
        ActivityStack.removeCallbacks()
        ActivityStack.guideRef?.get()?.dismiss()
        ActivityStack.guideRef = null
        currentPage = AppSettings.defaultEncoder.forContext(this).getCurrentTab()
        val pager = viewPager
        if (pager == null || pager.currentItem != currentPage) {
            pendingRestore = true
            viewPager?.currentItem = currentPage
            pendingRestore = false
        }
    }

    /**
     * If no fragment is cached, every attached fragment is scanned and the last BoosterFragment
     * found is kept. The result is null when none is attached yet, and the scan runs again on the
     * next call.
     */
    fun getBoosterFragment(): BoosterFragment? {
        if (boosterFragment == null) {
            for (f in supportFragmentManager.fragments) {
                if (f is BoosterFragment) boosterFragment = f
            }
        }
        return boosterFragment
    }

    /**
     * Same lazy scan as getBoosterFragment, applied to PlayerFragment.
     */
    fun getPlayerFragment(): PlayerFragment? {
        if (playerFragment == null) {
            for (f in supportFragmentManager.fragments) {
                if (f is PlayerFragment) playerFragment = f
            }
        }
        return playerFragment
    }
}
