/*
 * Handles the settings screen's clicks and dialog results as one Callback whose kind picks the
 * branch in invoke. The argument is a Boolean for dialog results, a View for clicks and a
 * VibrateStrength for kind 14. Click branches log analytics events, start activities, or queue
 * dialogs through DialogManager.enqueue with a new SettingsClickHandler that handles that dialog's
 * result. The chains are 17 to 10, 2 to 12 to 14, and 3 to 11 to 13. Setting changes go both to
 * the AppSettings object and to PreferenceStore, so the in-memory and stored values agree.
 */
package app.setting.callbacks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import addRockerPanel.TextFormatter
import app.ads.MultiTaskRunner
import app.ads.RegistrySingleton
import app.analytics.AnalyticsTracker
import app.audio.DialogManager
import app.audio.MediaAppHelper
import app.billing.UpgradeHolder
import app.billing3.DialogAction
import app.config.AppSettings
import app.core.MultiTypeHolder
import app.dialog.PlaybackSpeedDialog
import app.dialog2.ConsentFragment
import app.executors.CompatUtils
import app.features.FeatureAdManager
import app.functions.Callback
import app.notify.AdManager
import app.permissions.PermissionUtils
import app.permissions.PreferenceStore
import keys.ActionNames
import app.theme.picker.ClickHandler
import app.theme.picker.InfoDialog
import app.theme.picker.SettingsDialogFragment
import app.tool360.common.core.activity.PolicyActivity
import app.ui.util.AppUtils
import app.url.UrlBuilder
import app.util2.CalendarHelper
import app.util4.DialogFactory
import app.vibrate.VibrateStrength
import theme.PolicyConfig
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.setting.FaqActivity
import lanrilor.soundspeaker.louder.setting.FeedbackActivity
import lanrilor.soundspeaker.louder.setting.SettingsActivity
import lanrilor.soundspeaker.louder.setting.TermsOfUseActivity
import lanrilor.soundspeaker.louder.splash.lan.LanActivity

/**
 * Click and result callbacks of the settings screen; [kind] selects the handler.
 */
class SettingsClickHandler(val activity: SettingsActivity, val kind: Int) : Callback {

    /**
     * Each branch casts o to the type it expects, and a mismatch throws ClassCastException.
     * Because every value from 0 to 20 has its own branch, the final else is reached only by kinds
     * outside that range.
     */
    override fun invoke(o: Any?): Any {
        val host = activity
        when (kind) {
            10 -> {
                val enabled = o as Boolean
                val flag = SettingsActivity.DEFAULT_FLAG
                if (enabled) {
                    // Kind 17 queues this handler, so this runs only on a true result from dialog
                    // 7; the sentinel is passed as the dismiss listener.
                    com.bumptech.glide.c_2.b0(host, DialogManager.sentinel, DialogAction(3), false)
                }
            }
            15 -> {
                val enabled = o as Boolean
                val flag = SettingsActivity.DEFAULT_FLAG
                if (enabled) {
                    val dialogId = InfoDialog.DEFAULT_ID
                    // The dialog built from SettingsSupplier kind 1, with the sentinel as dismiss
                    // listener, is registered with DialogManager.showDialog; a false result shows
                    // nothing.
                    DialogManager.showDialog(host, DialogFactory.createAndShowDialog(host, SettingsSupplier(host, 1), DialogManager.sentinel))
                }
            }
            9 -> {
                val visible = o as Boolean
                val flag = SettingsActivity.DEFAULT_FLAG
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                val container = host.findViewById<View>(R.id.common_dialog_ad_container)
                if (container != null) {
                    // The container stays visible while either the argument is true or the feature
                    // ad manager is active, so false hides it only when that manager is inactive;
                    // a missing view is skipped.
                    container.visibility = if (visible || FeatureAdManager.instance.get(host).isActive()) View.VISIBLE else View.GONE
                }
            }
            0 -> {
                val enabled = o as Boolean
                val flag = SettingsActivity.DEFAULT_FLAG
                if (enabled) {
                    val dialogId = SettingsDialogFragment.DEFAULT_ID
                    // Same pattern as kind 15, but built through CompatUtils with SettingsSupplier
                    // kind 0.
                    DialogManager.showDialog(host, CompatUtils.showDialog(host, SettingsSupplier(host, 0), DialogManager.sentinel))
                }
            }
            6 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val category = com.bumptech.glide.c_2.D()
                val label = com.bumptech.glide.c_2.i("", "")
                AnalyticsTracker.instance.logEvent(category, label)
                val intent = Intent(host, LanActivity::class.java)
                val bundle = Bundle()
                // The language screen is opened with false under ActionNames.extraKey().
                bundle.putBoolean(ActionNames.extraKey(), false)
                intent.putExtras(bundle)
                host.startActivity(intent)
            }
            7 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val category = com.bumptech.glide.c_2.D()
                val label = com.bumptech.glide.c_2.i("", "")
                AnalyticsTracker.instance.logEvent(category, label)
                val intent = Intent(host, FaqActivity::class.java)
                val bundle = Bundle()
                val policyEmail = ActionNames.POLICY_EMAIL
                bundle.putBoolean(com.bumptech.glide.c_2.i("", ""), false)
                intent.putExtras(bundle)
                host.startActivity(intent)
                // After the FAQ screen starts, the visited flag is set on the settings object and
                // persisted under faqVisitedKey, keeping both copies in step.
                val settings = AppSettings.defaultEncoder.get(host)
                settings.faqVisited = true
                PreferenceStore.MANAGER.get(settings.context).putBoolean(AppSettings.faqVisitedKey, true)
            }
            17 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val category = com.bumptech.glide.c_2.D()
                val label = com.bumptech.glide.c_2.i("", "")
                AnalyticsTracker.instance.logEvent(category, label)
                val dismissed = DialogManager.dismissed
                // Queues dialog 7 with a kind-10 handler, which acts only on a true result.
                DialogManager.enqueue(host, 7, SettingsClickHandler(host, 10))
            }
            18 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val title = host.getString(2131821010)
                val color = F.h_2.getColor(host, 2131034178)
                val policyEmail = ActionNames.POLICY_EMAIL
                // The policy URL is reassigned on every click before the builder reads it below.
                PolicyConfig.PRIVACY_POLICY_URL = com.bumptech.glide.c_2.i("", "")
                val intent = Intent(host, PolicyActivity::class.java)
                val urlBuilder = StringBuilder()
                urlBuilder.append(PolicyConfig.PRIVACY_POLICY_URL)
                val locale = host.resources.configuration.locale
                val language = locale?.language ?: ""
                // A lang query is added only when a locale with a non-empty language exists.
                // Country is joined with "_" when present: language "en" with country "US" passes
                // "en", "_", "US", and with no country only "en"; with no usable language the
                // suffix is empty.
                val langQuery = if (locale != null && !TextUtils.isEmpty(language)) {
                    val country = locale.country
                    UrlBuilder.concat("?lang=", if (!TextUtils.isEmpty(country)) TextFormatter.join(language, "_", country) else language)
                } else {
                    ""
                }
                urlBuilder.append(langQuery)
                // PolicyActivity receives the built URL, the color, the policy email, the title
                // and dark set to false as extras.
                intent.putExtra("url", urlBuilder.toString())
                intent.putExtra("color", color)
                intent.putExtra("email", policyEmail)
                intent.putExtra("title", title)
                intent.putExtra("dark", false)
                host.startActivity(intent)
                CalendarHelper.getFallbackInstance()
                // The consent log entry is written after startActivity returns.
                CalendarHelper.logMessage("Consent: open Policy Activity")
            }
            19 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                host.startActivity(Intent(host, TermsOfUseActivity::class.java))
            }
            20 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                // The whole branch is inside the try, so an ActivityNotFoundException from an
                // intent no app handles is printed instead of crashing the screen.
                try {
                    val category = com.bumptech.glide.c_2.D()
                    val label = com.bumptech.glide.c_2.i("", "")
                    AnalyticsTracker.instance.logEvent(category, label)
                    val action = com.bumptech.glide.c_2.i("", "")
                    val policyEmail = ActionNames.POLICY_EMAIL
                    val link = com.bumptech.glide.c_2.i("", "")
                    host.startActivity(Intent(action, Uri.parse(link)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            14 -> {
                val strength = o as VibrateStrength
                val flag = SettingsActivity.DEFAULT_FLAG
                // Kind 12's speed dialog calls this with the chosen strength, and the strength's
                // label is shown in themeNameText.
                val strengthText = host.themeNameText
                strengthText.text = strength.label(host)
                val settings = AppSettings.defaultEncoder.get(host)
                settings.vibrateStrength = strength
                val store = PreferenceStore.MANAGER.get(settings.context)
                val key = AppSettings.vibrateStrengthKey
                // Saved by ordinal, so reordering VibrateStrength's constants changes what stored
                // values map to.
                store.putInt(strength.ordinal, key)
                val strengthName = strength.name
                val category = com.bumptech.glide.c_2.D()
                // The logged label ends with the enum constant's name, not its display label.
                val label = TextFormatter.format("", "", StringBuilder().append(com.bumptech.glide.c_2.i("", "")).append(strengthName))
                AnalyticsTracker.instance.logEvent(category, label)
            }
            11 -> {
                val enabled = o as Boolean
                val flag = SettingsActivity.DEFAULT_FLAG
                if (enabled) {
                    val dialogId = ConsentFragment.DEFAULT_ID
                    // A true result from guide dialog 6 shows a dialog whose own result goes to a
                    // kind-13 handler.
                    DialogManager.showDialog(host, com.bumptech.glide.d_2.q(host, SettingsClickHandler(host, 13), DialogManager.sentinel))
                }
            }
            13 -> {
                val enabled = o as Boolean
                val flag = SettingsActivity.DEFAULT_FLAG
                if (enabled) {
                    val permissions = PermissionUtils.BASE_PERMISSIONS
                    // Permissions are requested only when that dialog returns true.
                    PermissionUtils.requestBasePermissions(host)
                }
            }
            1 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                // When no launchable apps are found a toast is shown; otherwise dialog 5 is queued
                // with ClickHandler kind 2 holding the found list.
                val apps = MediaAppHelper.queryLaunchableApps(host, null)
                if (apps.isEmpty()) {
                    AppUtils.showToastWithDefaults(host, host.getString(2131820972), false, 12)
                } else {
                    val dismissed = DialogManager.dismissed
                    DialogManager.enqueue(host, 5, ClickHandler(2, host, apps))
                }
            }
            12 -> {
                val enabled = o as Boolean
                val flag = SettingsActivity.DEFAULT_FLAG
                if (enabled) {
                    val dialogId = PlaybackSpeedDialog.DEFAULT_ID
                    val strengthCallback = SettingsClickHandler(host, 14)
                    val dismissListener = DialogManager.sentinel
                    // The dialog reports its choice to a kind-14 handler.
                    val speedDialog = PlaybackSpeedDialog(host, strengthCallback)
                    // prepare runs before show, and the dismiss listener is attached after show
                    // and before the dialog is registered with DialogManager.
                    speedDialog.prepare()
                    speedDialog.show()
                    speedDialog.setOnDismissListener(dismissListener)
                    DialogManager.showDialog(host, speedDialog)
                }
            }
            8 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val category = com.bumptech.glide.c_2.D()
                val label = com.bumptech.glide.c_2.i("", "")
                AnalyticsTracker.instance.logEvent(category, label)
                val intent = Intent(host, FeedbackActivity::class.java)
                host.startActivity(intent)
            }
            2 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val dismissed = DialogManager.dismissed
                DialogManager.enqueue(host, 5, SettingsClickHandler(host, 12))
            }
            3 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val permissions = PermissionUtils.BASE_PERMISSIONS
                // Without base permissions the toggle is not flipped. When
                // shouldShowPermissionGuide is true a guide dialog is queued with its result going
                // to kind 11; otherwise permissions are requested directly. In both cases an event
                // is logged.
                if (!PermissionUtils.hasBasePermissions(host)) {
                    val settings = AppSettings.defaultEncoder.get(host)
                    if (settings.shouldShowPermissionGuide()) {
                        val dismissed = DialogManager.dismissed
                        DialogManager.enqueue(host, 6, SettingsClickHandler(host, 11))
                    } else {
                        PermissionUtils.requestBasePermissions(host)
                    }
                    val category = com.bumptech.glide.c_2.D()
                    val label = com.bumptech.glide.c_2.i("", "")
                    AnalyticsTracker.instance.logEvent(category, label)
                } else {
                    val toggle = host.toggleImage
                    // The view's selection is flipped first and then read back, so the value saved
                    // and logged is the new state.
                    toggle.isSelected = !toggle.isSelected
                    val settings = AppSettings.defaultEncoder.get(host)
                    val toggleForSave = host.toggleImage
                    // Unlike kind 4, persisting here goes through setToggleEnabled rather than a
                    // direct PreferenceStore write.
                    settings.setToggleEnabled(toggleForSave.isSelected)
                    val toggleForLog = host.toggleImage
                    if (toggleForLog.isSelected) {
                        val category = com.bumptech.glide.c_2.D()
                        val label = com.bumptech.glide.c_2.i("", "")
                        AnalyticsTracker.instance.logEvent(category, label)
                    } else {
                        val category = com.bumptech.glide.c_2.D()
                        val label = com.bumptech.glide.c_2.i("", "")
                        AnalyticsTracker.instance.logEvent(category, label)
                    }
                }
            }
            4 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val check = host.checkImage
                // Flipped unconditionally; no permission check guards this setting.
                check.isSelected = !check.isSelected
                val settings = AppSettings.defaultEncoder.get(host)
                val checkForSave = host.checkImage
                val selected = checkForSave.isSelected
                settings.checkEnabled = selected
                // The new state goes to both the in-memory field and PreferenceStore under
                // checkEnabledKey.
                PreferenceStore.MANAGER.get(settings.context).putBoolean(AppSettings.checkEnabledKey, selected)
                val checkForLog = host.checkImage
                if (checkForLog.isSelected) {
                    val category = com.bumptech.glide.c_2.D()
                    val label = com.bumptech.glide.c_2.i("", "")
                    AnalyticsTracker.instance.logEvent(category, label)
                } else {
                    val category = com.bumptech.glide.c_2.D()
                    val label = com.bumptech.glide.c_2.i("", "")
                    AnalyticsTracker.instance.logEvent(category, label)
                }
            }
            5 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val permissions = PermissionUtils.BASE_PERMISSIONS
                // The branch acts only when media permissions are missing; with them granted the
                // click does nothing.
                if (!PermissionUtils.hasMediaPermissions(activity)) {
                    val category = com.bumptech.glide.c_2.D()
                    val label = com.bumptech.glide.c_2.i("", "")
                    AnalyticsTracker.instance.logEvent(category, label)
                    // The request is made with 6, and its boolean result is kept in needsRefresh;
                    // a true result logs an extra event.
                    activity.needsRefresh = PermissionUtils.requestStoragePermissions(activity, 6)
                    if (activity.needsRefresh) {
                        AnalyticsTracker.instance.logEvent(com.bumptech.glide.c_2.D(), com.bumptech.glide.c_2.i("", ""))
                    }
                    val adContainer = host.adContainer
                    // The ad container is hidden and the storage request marked in settings
                    // whatever the request returned.
                    adContainer.visibility = View.GONE
                    val settings = AppSettings.defaultEncoder.get(host)
                    settings.markStorageRequested()
                }
            }
            16 -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                // The back click goes through the activity's own back handling.
                host.onBackPressed()
            }
            else -> {
                val view = o as View
                val flag = SettingsActivity.DEFAULT_FLAG
                val category = com.bumptech.glide.c_2.D()
                val label = com.bumptech.glide.c_2.i("", "")
                AnalyticsTracker.instance.logEvent(category, label)
                // When offline, a message is shown and nothing loads. When online and adLoader is
                // null, nothing happens.
                if (!CompatUtils.isNetworkConnected(host)) {
                    val message = host.getString(2131820969)
                    AdManager.showMessage(host, message)
                } else {
                    val controller = host.adLoader
                    if (controller != null) {
                        val scope = host.lifecycleScope
                        val registry = RegistrySingleton.getInstance()
                        registry.checkInitialized()
                        // The registry is checked first, and its owner must be an UpgradeHolder
                        // wrapping a MultiTypeHolder or the casts throw.
                        val configHolder = (registry.owner as UpgradeHolder).holder as MultiTypeHolder
                        val openSetting = configHolder.checkConfigMatch().second as Boolean
                        // The second value of the config match pair must be a Boolean, and only
                        // true lets the load or the message happen.
                        if (openSetting) {
                            // The first click loads with a MultiTaskRunner that holds the
                            // controller, the activity and its lifecycle scope. Once loaded, a
                            // message is shown through the controller's context, and nothing is
                            // shown when that context is null.
                            if (!controller.getState().loaded) {
                                controller.getState().load(host, MultiTaskRunner(controller, host, scope))
                            } else {
                                val context = controller.context
                                if (context != null) {
                                    val message = context.getString(2131821215)
                                    AdManager.showMessage(context, message)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Unit is returned for every kind, so callers get no result value.
        return Unit
    }
}
