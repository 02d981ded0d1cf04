/*
 * A single ClickCallback does different work chosen by kind, with target cast to the owner type
 * that kind expects. Kind 0 inflates the terms layout and builds its binding, throwing
 * NullPointerException that names the first child id not found. Kinds 1 and 2 fetch a view model
 * through ModelStoreProvider using the application instance and a factory built from it. Any other
 * kind wipes the border settings of the owning activity and refreshes its UI. invoke returns the
 * binding, the view model or Unit.
 */
package app.setting.callbacks

import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.e0_2
import app.analytics.AnalyticsTracker
import app.audio2.AudioEffectManager
import app.binding.ActivityTermsBinding
import app.booster.actions.BoosterController
import app.booster.actions.CounterViewModel
import app.booster.actions.LevelViewModel
import config.ThemeSettings as BorderSettings
import app.callback.ClickCallback
import app.collections.ListUtils
import app.permissions.PreferenceStore
import app.util2.AppUtils
import app.viewmodel.ModelStoreProvider
import app.views.ViewFinder
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.EZBoosterApplication
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.setting.TermsOfUseActivity

/**
 * target must match kind: terms activity for 0, booster controller for 1, audio effect manager for
 * 2, border activity otherwise.
 */
class DispatchInvoker(val target: Any, val kind: Int) : ClickCallback {
    @Suppress("IMPLICIT_CAST_TO_ANY", "SENSELESS_COMPARISON")
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val mode = TermsOfUseActivity.DEFAULT_MODE
                val activity = target as TermsOfUseActivity
                val view = activity.getLayoutInflater().inflate(2131492917, null, false)
                val layout = view as ConstraintLayout
                // id of the first view that could not be found
                var missingId = 2131296626
                // Each nested step sets missingId before its lookup, so on failure it holds the id
                // whose lookup returned null.
                val doneButton = ViewFinder.findChildView(2131296626, view) as AppCompatImageView?
                if (doneButton != null) {
                    missingId = 2131296900
                    if ((ViewFinder.findChildView(2131296900, view) as ProgressBar?) != null) {
                        missingId = 2131297271
                        val okButton = ViewFinder.findChildView(2131297271, view) as AppCompatTextView?
                        if (okButton != null) {
                            missingId = 2131297363
                            val webView = ViewFinder.findChildView(2131297363, view) as WebView?
                            if (webView != null) {
                                // Returned only when all four lookups succeed. The progress bar is
                                // checked for presence but not passed to the binding.
                                return ActivityTermsBinding(layout, doneButton, okButton, webView)
                            }
                        }
                    }
                }
                // Turns the failing id into its resource name for the exception message.
                val resourceName = view.getResources().getResourceName(missingId)
                throw NullPointerException(c_2.i("", "") + resourceName)
            }
            1 -> {
                val controller = target as BoosterController
                val application = controller.application as EZBoosterApplication
                val factory = e0_2(controller.application)
                ModelStoreProvider(application, factory).get(LevelViewModel::class.java) as LevelViewModel
            }
            // Same steps as kind 1, differing only in owner type and view model class.
            2 -> {
                val manager = target as AudioEffectManager
                val application = manager.application as EZBoosterApplication
                val factory = e0_2(manager.application)
                ModelStoreProvider(application, factory).get(CounterViewModel::class.java) as CounterViewModel
            }
            else -> {
                val mode = MellaBexActivity.DEFAULT_MODE
                val holder = BorderSettings.HOLDER
                val activity = target as MellaBexActivity
                val settings = holder.get(activity)
                // Every cached field is nulled so later reads go back to storage instead of
                // returning stale values.
                settings.cachedEnabled = null
                settings.cachedThemeKey = null
                settings.cachedColors = null
                settings.cachedBorderWidth = null
                settings.cachedSpeed = null
                settings.cachedTopRadius = null
                settings.cachedBottomRadius = null
                settings.cachedNotchType = null
                settings.cachedNotchWidth = null
                settings.cachedNotchHeight = null
                settings.cachedNotchTopRadius = null
                settings.cachedNotchBottomRadius = null
                settings.cachedHoleX = null
                settings.cachedHoleY = null
                settings.cachedHoleRadius = null
                settings.cachedInfinityWidth = null
                settings.cachedInfinityHeight = null
                settings.cachedInfinityTopRadius = null
                settings.cachedInfinityBottomRadius = null
                settings.cachedInfinityBottomWidth = null
                settings.cachedImagePath = null
                settings.cachedOpacity = null
                settings.cachedShowOnScreenOn = null
                settings.cachedShowOnCharging = null
                settings.cachedShowOnCall = null
                settings.cachedShowOnMusic = null
                settings.cachedShowOnNotification = null
                settings.cachedPresets = null
                // commit clears the named preferences synchronously, so the reload of the theme
                // key below already sees the emptied store.
                PreferenceStore.MANAGER.getNamedPreferences(settings.context, settings.preferenceName).preferences.edit().clear().commit()
                // The current border view, if any, is reset before the theme is rebound.
                val borderView = activity.currentBorderView()
                if (borderView != null) {
                    borderView.reset()
                }
                // Read after the clear, so it reflects whatever loadThemeKey yields for empty
                // preferences.
                val themeName = holder.get(activity).loadThemeKey()
                activity.currentThemeKey = themeName
                val animation = activity.borderAnimation
                if (animation != null) {
                    animation.bind(themeName)
                }
                val settingsAdapter = activity.settingsAdapter
                if (settingsAdapter != null) {
                    // Re-applies the adapter's own current type so it rebuilds with the reset
                    // settings.
                    settingsAdapter.setType(settingsAdapter.type)
                }
                val themeAdapter = activity.themeAdapter
                if (themeAdapter != null) {
                    themeAdapter.updateSelectedPosition(false)
                }
                // Turns the on flag and its toggle view off to match the cleared settings.
                activity.isOn = false
                val toggleView = activity.toggleView
                if (toggleView != null) {
                    toggleView.setSelected(false)
                }
                val themeRecyclerAdapter = activity.statusAdapter
                if (themeRecyclerAdapter != null) {
                    // Reloads presets for the adapter's context and hands it a mutable copy before
                    // notifying.
                    themeRecyclerAdapter.items = ListUtils.toMutableCopy(holder.get(themeRecyclerAdapter.context).loadPresets())
                    themeRecyclerAdapter.notifyDataSetChanged()
                }
                val editOptionAdapter = activity.methodAdapter
                if (editOptionAdapter != null) {
                    // Items and selection are both reloaded before notifyDataSetChanged, so the
                    // list redraws in one pass.
                    editOptionAdapter.items = editOptionAdapter.loadItems()
                    editOptionAdapter.selection = editOptionAdapter.loadSelection()
                    editOptionAdapter.notifyDataSetChanged()
                }
                val containerView = activity.contentContainer
                if (containerView != null) {
                    // Empties the content container so no view built from the old settings
                    // remains.
                    containerView.removeAllViews()
                }
                val event = c_2.t()
                val method_type = c_2.i("", "")
                AnalyticsTracker.logEvent(event, method_type)
                val message = activity.getString(2131821084)
                app.ui.toast.ToastHelper.showToastWithDefaults(activity, message, false, 14)
                // Unit is returned so every branch yields a value of type Any.
                Unit
            }
        }
    }
}
