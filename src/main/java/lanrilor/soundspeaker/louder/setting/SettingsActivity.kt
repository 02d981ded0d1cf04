/*
 * A settings screen that shows stored preferences, wires every setting row to a
 * SettingsClickHandler picked by an integer code, and updates its views from permission and
 * activity results. initViews looks up all the lateinit views and fills them from
 * AppSettings.defaultEncoder.getCalendarCache(this), the shared settings store that every
 * lifecycle method reads and writes. onStart and onResume then refresh visibility and selection
 * from that store and the current permissions. setupAds creates the InterstitialController kept in
 * adLoader; onResume observes it and onDestroy tears it down. stopBoosting is shared by
 * onActivityResult, onRequestPermissionsResult and onResume, and it sets the suppressPrompt flag
 * that onStart reads.
 */
package lanrilor.soundspeaker.louder.setting

import app.setting.callbacks.DispatchHandler
import app.setting.callbacks.SettingsClickHandler
import app.setting.callbacks.SettingsRunnable
import ads.AdManager
import app.notify.InterstitialController
import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.a_2
import androidx.lifecycle.W_2
import app.tool360.common.core.activity.PolicyActivity
import app.config.AppConfig
import app.config.AppSettings
import appinfo.AppInfo
import ui.base.BaseActivity
import callbacks.BoolCallback
import app.collections.ListUtils
import com.bumptech.glide.c_2
import compat.ResourceColors
import config.AdStateObserver
import config.RemoteConfigCenter
import app.billing.BillingManager
import core.UpgradeConfig
import guard.ChecksumVerifierTwo
import image.ImageOptions
import com.bumptech.glide.Glide
import integrity.ChecksumVerifier
import java.util.Arrays
import java.util.Properties
import language.LanguageUtils
import app.audio.DialogManager
import app.audio.MediaAppHelper
import app.permissions.PermissionUtils
import remote.UpgradeSettings
import app.logging.ActivityStack
import text.CharsetHolder
import text.StringUtils2
import app.theme.ThemeProvider
import ui.UiAppUtils
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity
import lanrilor.soundspeaker.louder.booster.BoosterActivity

class SettingsActivity : BaseActivity(), ThemeProvider {
    lateinit var rootView: View

    lateinit var backImage: AppCompatImageView

    lateinit var themeNameText: AppCompatTextView

    lateinit var row2: View

    lateinit var toggleImage: AppCompatImageView

    lateinit var row3: View

    lateinit var checkImage: AppCompatImageView

    lateinit var row4: View

    lateinit var row5: View

    lateinit var adContainer: View

    lateinit var statusText: AppCompatTextView

    lateinit var bannerView: View

    lateinit var row6: View

    lateinit var premiumText: AppCompatTextView

    lateinit var premiumBadge: View

    lateinit var versionText: AppCompatTextView

    /**
     * Cleared at the start of every onActivityResult.
     */
    @JvmField
    var pendingRefresh = false

    /**
     * Stays null until setupAds runs, so the ad work in onResume and onDestroy is skipped before
     * then.
     */
    var adLoader: InterstitialController? = null

    /**
     * When true, the next onResume calls stopBoosting(false), which sets it back to false.
     */
    var needsRefresh = false

    /**
     * Set by stopBoosting to its argument while capture permission is held; onStart shows the ad
     * container and banner whenever this is true, even with that permission granted.
     */
    @JvmField
    var suppressPrompt = false

    /**
     * Bound to the main looper; onStart posts SettingsRunnable code 1 on it after 500 ms.
     */
    @JvmField
    val handler = DispatchHandler(this, Looper.getMainLooper(), 0)

    @JvmField
    val pageRequestCode = 6943

    override fun getThemeName(context: Context): String {
        return AppUtils.getCurrentThemeName(context)
    }

    override fun getThemeIndex(context: Context): Int {
        return AppUtils.getThemeNameResource(context)
    }

    override fun getThemeColor(context: Context, index: Int): Int {
        return AppUtils.resolveThemeResourceId(this, context, index)
    }

    /**
     * getThemeCost1 returns the default theme key, getThemeCost2 and getThemeCost3 return the
     * first and second cost theme keys, and getThemeDefault returns the third cost theme key.
     */
    override fun getThemeCost1(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeDefault(): String {
        return AppUtils.getCostTheme3Key()
    }

    override fun getThemeFree1(): String {
        return AppUtils.getFreeTheme1Key()
    }

    override fun getThemeResource(context: Context, primary: Int, fallback: Int): Int {
        return AppUtils.resolveThemeResource(this, context, primary, fallback)
    }

    override fun getLayoutId(): Int {
        // Chooses between the compact and the regular settings layout by the result of that check.
        return if (c_2.S(this)) R.layout.activity_settings_tiny else R.layout.activity_settings
    }

    override fun getNavigationId(): Int {
        return R.id.action_settings
    }

    /**
     * Assigns every lateinit view field, so onStart, onResume and stopBoosting rely on it having
     * run or check isInitialized first.
     */
    override fun initViews() {
        rootView = findViewById(R.id.viewItem)
        backImage = findViewById(R.id.imageView)
        row2 = findViewById(R.id.rl)

        themeNameText = findViewById(R.id.tv_2)

        toggleImage = findViewById(R.id.check_3)
        row3 = findViewById(R.id.item_4)
        checkImage = findViewById(R.id.check)
        row4 = findViewById(R.id.item)
        row5 = findViewById(R.id.item_3)
        adContainer = findViewById(R.id.container_3)
        statusText = findViewById(R.id.textView)
        bannerView = findViewById(R.id.ad_view)
        row6 = findViewById(R.id.item_2)
        premiumText = findViewById(R.id.textView_5)
        premiumBadge = findViewById(R.id.premiumBadge)
        versionText = findViewById(R.id.textView_2)
        // The row label shows the title of the stored mode, and the check icon mirrors stored flag
        // K.
        themeNameText.text =
            AppSettings.defaultEncoder.getCalendarCache(this).mode.getTitle(this)
        checkImage.isSelected =
            AppSettings.defaultEncoder.getCalendarCache(this).isBoolK()
        // Shows the chosen language's display name, or the generic language label when none has
        // been set.
        premiumText.text = if (LanguageUtils.hasLanguageSet(this)) {
            LanguageUtils.getLanguage(this).displayName
        } else {
            getText(R.string.language)
        }
        val containerAds: View = findViewById(R.id.container_ads)
        // The ads and billing sections are shown only while ads are enabled or billing is ready at
        // the moment of this call; later changes are not picked up here.
        containerAds.visibility =
            if (AppConfig.lock.get(this).isAdEnabled()) View.VISIBLE else View.GONE
        val containerBilling: View = findViewById(R.id.container_billing)
        containerBilling.visibility =
            if (BillingManager.lock.getInstance(this).billingReady) View.VISIBLE else View.GONE
        val versionView = versionText
        AppInfo.instance.load(this)
        // Version name plus an optional suffix read from a properties file in the assets
        var version = ""
        // Any failure, such as a missing asset or a failed package lookup, is printed and leaves
        // version empty. For versionName "2.1" and suffix "-b" the label gets "2.1-b"; with no
        // suffix key it gets just "2.1".
        try {
            val properties = Properties()
            properties.load(assets.open(c_2.i("", "")))
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            val suffix = if (properties.containsKey(c_2.i("", ""))) {
                properties.getProperty(c_2.i("", ""))
            } else {
                ""
            }
            version = "$versionName$suffix"
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        versionView.text = getString(R.string.version, version)
        // The navigation bar takes the theme's colorPrimary, falling back to grey_12 when the
        // attribute does not resolve.
        window.navigationBarColor = ResourceColors.getColor(
            this,
            AppUtils.resolveThemeResource(
                this,
                this,
                R.attr.colorPrimary,
                R.color.grey_12,
            ),
        )
        // These two buttons are wired only when the inflated layout contains them, because the
        // lookups are null-checked.
        val buttonRemoveAds = findViewById<View>(R.id.button)
        buttonRemoveAds?.let {
            AppUtils.setDebouncedClickListener(it, SettingsClickHandler(this, 16))
        }
        val buttonAction = findViewById<View>(R.id.rl_3)
        buttonAction?.let {
            AppUtils.setDebouncedClickListener(it, SettingsClickHandler(this, 21))
        }
        // Each row gets its own handler code: 1 to 8 and 16 to 21 are used here, 0 by the dialog
        // in onActivityResult and 9 by setupAds.
        AppUtils.setDebouncedClickListener(rootView, SettingsClickHandler(this, 1))
        AppUtils.setDebouncedClickListener(row2, SettingsClickHandler(this, 2))
        AppUtils.setDebouncedClickListener(row3, SettingsClickHandler(this, 3))
        AppUtils.setDebouncedClickListener(row4, SettingsClickHandler(this, 4))
        AppUtils.setDebouncedClickListener(row5, SettingsClickHandler(this, 5))
        AppUtils.setDebouncedClickListener(row6, SettingsClickHandler(this, 6))
        AppUtils.setDebouncedClickListener(findViewById(R.id.item_6), SettingsClickHandler(this, 7))
        AppUtils.setDebouncedClickListener(findViewById(R.id.item_7), SettingsClickHandler(this, 8))
        AppUtils.setDebouncedClickListener(
            findViewById(R.id.item_12),
            SettingsClickHandler(this, 17),
        )
        AppUtils.setDebouncedClickListener(
            findViewById(R.id.item_11),
            SettingsClickHandler(this, 18),
        )
        AppUtils.setDebouncedClickListener(
            findViewById(R.id.item_16),
            SettingsClickHandler(this, 19),
        )
        AppUtils.setDebouncedClickListener(
            findViewById(R.id.item_4_2),
            SettingsClickHandler(this, 20),
        )
    }

    /**
     * Request 103 stops boosting and sets suppressPrompt. Requests 5837 and 5838 log an event only
     * when the notification listener is now enabled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        c_2.i("", "")
        c_2.i("", "")
        pendingRefresh = false
        when (requestCode) {
            103 -> stopBoosting(true)
            5837 -> if (MediaAppHelper.isNotificationListenerEnabled(
                    this
                )
            ) {
                AnalyticsTracker.instance.logEvent(
                    c_2.A(),
                    c_2.i("", ""),
                )
            } else {
                // When the listener is still off, the dialog is queued only while pageCount is
                // below 2. For example, counts 0 and 1 show it and 2 does not.
                if (AppSettings.defaultEncoder.getCalendarCache(this)
                        .pageCount < 2
                ) DialogManager.enqueue(this, 6, SettingsClickHandler(this, 0))
            }

            5838 -> if (MediaAppHelper.isNotificationListenerEnabled(this)) {
                AnalyticsTracker.instance.logEvent(
                    c_2.A(),
                    c_2.i("", ""),
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated afterwards use it.
        setTheme(AppUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Clears the cached AdManager instance and drops the controller's pending messages. It
        // then unregisters the listener only if both a holder and a listener exist; an unregister
        // failure is printed and does not stop onDestroy.
        adLoader?.let {
            AdManager.cachedInstance = null
            it.handler.removeCallbacksAndMessages(null)
            it.adLoaderHolder?.let { holder ->
                val listener = holder.listener
                if (listener != null) {
                    try {
                        holder.client?.unregister(listener)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Dismisses dialog 2 for this activity before the base class is destroyed.
        DialogManager.dismiss(2, this, false)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        c_2.i("", "")
        c_2.i("", "")
        // The result goes to PermissionUtils first, so the checks below see the updated permission
        // state.
        PermissionUtils.onPermissionsResult(this, permissions, grantResults)
        when (requestCode) {
            // Flag J is turned on only when media permissions are now granted, and the toggle icon
            // is then set from the stored value.
            102 -> if (PermissionUtils.hasMediaPermissions(this)) {
                AppSettings.defaultEncoder.getCalendarCache(this).setFlagJ(true)
                toggleImage.isSelected =
                    AppSettings.defaultEncoder.getCalendarCache(this).isFlagJ()
            }

            // Request 103 calls stopBoosting(false) whether or not the permission was granted.
            103 -> stopBoosting(false)
        }
    }

    override fun onResume() {
        super.onResume()
        c_2.i("", "")
        c_2.i("", "")
        AppSettings.defaultEncoder.let {
            // The stored text is used as a query; when it is empty the whole image step is
            // skipped.
            val uri = it.getCalendarCache(this).text
            if (uri.isNotEmpty()) {
                val cacheOption = ImageOptions.defaultStrategy
                // If some launchable app matches, the image from the storage file is loaded into
                // backImage. Otherwise the stored text is cleared and an empty load is issued into
                // the same view.
                if (MediaAppHelper.queryLaunchableApps(this, uri).isNotEmpty()) {
                    val requestManager = Glide.with(this)
                    val path = MediaAppHelper.ensureStorageFile(this)
                    requestManager.`as`(Drawable::class.java).load(path).centerInside()
                        .diskCacheStrategy(cacheOption)
                        .into(backImage)
                } else {
                    it.getCalendarCache(this).text = ""
                    Glide.with(this)
                        .`as`(Drawable::class.java).load("").centerInside()
                        .diskCacheStrategy(cacheOption)
                        .into(backImage)
                }
            }
        }
        // Losing media permissions forces flag J off, so the toggle never shows selected without
        // permission.
        if (!PermissionUtils.hasMediaPermissions(this)) {
            toggleImage.isSelected = false
            AppSettings.defaultEncoder.getCalendarCache(this).setFlagJ(false)
        } else {
            toggleImage.isSelected =
                AppSettings.defaultEncoder.getCalendarCache(this).isFlagJ()
        }
        // The ad state is observed only when a controller exists and the second value of the
        // remote upgrade-open setting is true; the observer is bound to this activity's lifecycle.
        adLoader?.let {
            val lifecycleScope =
                W_2.e(
                    this
                )
            val config = RemoteConfigCenter.getInstance()
            config.ensureLoaded()
            val shouldLoadAd =
                ((config.upgradeConfig as UpgradeConfig).settings as UpgradeSettings)
                    .getUpgradeOpenSetting().second
            if (shouldLoadAd as Boolean) {
                it.storeEvent().observe(this, AdStateObserver(it, lifecycleScope, this, 0))
            }
        }
        // Runs the pending stop queued through needsRefresh.
        if (needsRefresh) stopBoosting(false)
        // The premium badge is hidden once the stored timestamp reaches 57 or flag Y is set. For
        // example, 60 hides it, and 10 with flag Y unset shows it.
        premiumBadge.visibility =
            if (AppSettings.defaultEncoder.getCalendarCache(this)
                    .timestamp >= 57L || AppSettings.defaultEncoder.getCalendarCache(
                    this
                ).isFlagY()
            ) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        c_2.i("", "")
        c_2.i("", "")
        // needsAd is 0 only when capture permission is held and suppressPrompt is false; every
        // other case gives 1.
        val needsAd = if (PermissionUtils.hasCapturePermission(this) && !suppressPrompt) 0 else 1
        if (::adContainer.isInitialized) {
            c_2.i("", "")
            val ads =
                AppSettings.defaultEncoder
            ads.getCalendarCache(this).isFlagX()
            c_2.i("", "")
            c_2.i("", "")
            // With needsAd at 0, flag X is enabled, so the container stays hidden for as long as
            // isFlagX reports true.
            if (needsAd == 0) ads.getCalendarCache(this).enableFlagX()
            adContainer.visibility =
                if (needsAd != 0 && !ads.getCalendarCache(
                        this
                    ).isFlagX()
                ) View.VISIBLE else View.GONE
        }
        if (::bannerView.isInitialized) {
            // The banner changes only when its current visibility differs from the wanted one. The
            // event is logged only on a switch to visible, so repeated onStart calls in the same
            // state log nothing.
            val shouldShow = bannerView.visibility == View.VISIBLE
            if (shouldShow != (needsAd != 0)) {
                bannerView.visibility = if (needsAd != 0) View.VISIBLE else View.GONE
                if (needsAd != 0) {
                    AnalyticsTracker.instance.logEvent(
                        c_2.D(),
                        c_2.i("", ""),
                    )
                }
            }
        }
        handler.postDelayed(SettingsRunnable(this, 1), 500L)
        val activities = ActivityStack.getInstance().activities
        // This applies only when more than two activities are stacked, with BoosterActivity first
        // and this activity second. For example, [Booster, Settings, PolicyActivity] logs the
        // event and [Booster, Settings, OpenAdLoadingActivity] returns early.
        if (activities.size > 2 && activities[0] is BoosterActivity && activities[1] is SettingsActivity) {
            val last = ListUtils.last(
                activities
            ) as Activity
            if (last is OpenAdLoadingActivity) {
                return
            }
            // The method also returns when the top activity is not a PolicyActivity and its class
            // name does not share this package's prefix.
            if (last !is PolicyActivity && !StringUtils2.isSamePackagePrefix(
                    last.componentName.className,
                    packageName,
                    false,
                )
            ) {
                return
            }
            AnalyticsTracker.instance.logEvent(
                c_2.C(),
                c_2.i("", ""),
            )
        }
    }

    override fun setupAds() {
        AnalyticsTracker.instance.logEvent(
            c_2.C(),
            c_2.i("", ""),
        )
        // Integrity checks: a mismatch ends in fail()
        try {
            val part = ChecksumVerifier.loadReference(this).substring(2217, 2248)
            val bytes = part.toByteArray(CharsetHolder.defaultCharset)
            val expected = "".toByteArray(CharsetHolder.defaultCharset)
            // The branch depends on the parity of the current time. Even times compare only a
            // prefix up to a random limit; odd times compare the whole arrays.
            if (System.currentTimeMillis() % 2 == 0L) {
                val limit = ChecksumVerifier.random.nextInRange(0, bytes.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // 134217728 equals 0x8000000, so the xor is zero only when the loop passed the
                // limit without a mismatch; a mismatch result of 16 leads to fail().
                if ((result xor 0x8000000) != 0) {
                    ChecksumVerifier.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                ChecksumVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ChecksumVerifier.fail()
        }
        // The same check is repeated against ChecksumVerifierTwo over its own substring range,
        // with the same branches and failure handling.
        try {
            val part = ChecksumVerifierTwo.loadReference(this).substring(2656, 2687)
            val bytes = part.toByteArray(CharsetHolder.defaultCharset)
            val expected = "".toByteArray(CharsetHolder.defaultCharset)
            if (System.currentTimeMillis() % 2 == 0L) {
                val limit = ChecksumVerifierTwo.random.nextInRange(0, bytes.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    ChecksumVerifierTwo.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                ChecksumVerifierTwo.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ChecksumVerifierTwo.fail()
        }
        c_2.i("", "")
        c_2.i("", "")
        // App config is preloaded before the controller is created. The controller gets handler
        // code 9 and is stored in adLoader before attach, so onResume and onDestroy can reach it.
        AppConfig.lock.get(this).preload(this)
        val controller = InterstitialController(
            SettingsClickHandler(this, 9),
            BoolCallback(1)
        )
        adLoader = controller
        controller.attach(this)
    }

    /**
     * Always clears needsRefresh. Without capture permission the method only logs an event.
     */
    fun stopBoosting(shouldStop: Boolean) {
        c_2.i("", "")
        c_2.i("", "")
        needsRefresh = false
        if (PermissionUtils.hasCapturePermission(this)) {
            // Records shouldStop in suppressPrompt, which decides what onStart shows next time.
            suppressPrompt =
                shouldStop
            try {
                // Releases the service of the first BoosterActivity on the stack, if any; an
                // exception here is caught and does not stop the rest of the method.
                val booster = ActivityStack.getInstance().activities.firstNotNullOfOrNull { it as? BoosterActivity }
                booster?.releaseService()
            } catch (e: Exception) {
                p_2.E(c_2.i("", ""), e)
            }

            // This can run from onActivityResult, so the status text is reset only if initViews
            // has already assigned it.
            if (::statusText.isInitialized) {
                statusText.text = getString(R.string.start_service)
            }
            UiAppUtils.showToastWithDefaults(this, getString(R.string.media_projection_stopped), false, 2)
            AnalyticsTracker.instance.logEvent(
                c_2.D(),
                c_2.i("", ""),
            )
            a_2.t(
                "",
                "",
                AnalyticsTracker.instance,
                c_2.D(),
            )
        } else {
            AnalyticsTracker.instance.logEvent(
                c_2.D(),
                c_2.i("", ""),
            )
        }
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }
}
