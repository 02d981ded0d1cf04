/*
 * Acts as one click callback for the MellaBexActivity screen, where the constructor's mode picks
 * the action that invoke performs on its argument. The actions are going back, adding a picked
 * colour to the recent list, confirming a settings reset, toggling the feature on or off, and
 * toggling the premium flag or launching an intent. Every other mode marks the colour selection as
 * chosen. State lives in the activity's fields and in PreferenceStore, and each toggle writes both
 * so they agree. invoke always returns Unit, so the function type is used only for its side
 * effect.
 */
package app.mellabex.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ads2.AdState
import app.analytics.AnalyticsTracker
import app.dialogs.ConfirmDialog
import app.overlay.BorderViewRegistry
import config.ThemeSettings as PreferenceStore
import app.setting.callbacks.DispatchInvoker
import app.ui.util.AppUtils
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.border.MellaBexActivity

/**
 * mode is fixed per instance, so each clickable view needs its own instance built with the mode
 * for its action.
 */
class MellaBexClickAction(
    private val activity: MellaBexActivity,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        val activity = activity
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if a mode receives an argument of another
                // type. Modes 0, 2, 3, 4 and else expect an AppCompatImageView, and mode 1 expects
                // a String.
                val it = arg as AppCompatImageView
                val eventName = c_2.t()
                val eventValue = c_2.i("", "")
                AnalyticsTracker.logEvent(eventName, eventValue)
                activity.onBackPressed()
            }

            1 -> {
                val it = arg as String
                c_2.i("", "")
                c_2.i("", "")
                // The new colour goes to index 0, so the newest is first. The whole list is
                // persisted before the adapter redraws, so a restart shows the same order. With no
                // adapter, nothing is saved.
                activity.colorListAdapter?.let { adapter ->
                    adapter.colors.add(0, it)
                    PreferenceStore.forContext(adapter.activity)
                        .setRecentItems(adapter.colors)
                    adapter.notifyDataSetChanged()
                }
                activity.colorDialog?.dismiss()
                // Clearing the reference after dismiss stops a later click from dismissing the
                // same dialog again.
                activity.colorDialog = null
                // The preview's colours are refreshed only while the colour selection is active,
                // so it keeps the array it already had.
                if (activity.isSelected) {
                    val colorsArray = PreferenceStore.forContext(activity).getColorArray()
                    colorsArray?.let { colors ->
                        activity.borderLightView()?.setColorArray(colors)
                    }
                }
            }

            2 -> {
                val it = arg as AppCompatImageView
                val eventName = c_2.t()
                val eventValue = c_2.i("", "")
                AnalyticsTracker.logEvent(eventName, eventValue)
                // The chain tests stored settings in a fixed order against fixed values and stops
                // at the first one that differs. For example, if getGravity returns 40 and
                // getMinWidth returns 45, it stops at the min-width branch and goes on to the
                // dialog.
                val prefs = PreferenceStore.forContext(activity)
                if (prefs.getSelectedKey() != c_2.i("", "")) {
                    c_2.i("", "")
                    prefs.getSelectedKey()
                    c_2.i("", "")
                } else if (prefs.getRecentItems() != listOf(
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", "")
                    )
                ) {
                    c_2.i("", "")
                    val recentItems = prefs.getRecentItems()
                    c_2.i("", "")
                    recentItems.toString()
                } else if (prefs.getGravity() != 40) {
                    c_2.i("", "")
                    prefs.getGravity()
                    c_2.i("", "")
                } else if (prefs.getMinWidth() != 40) {
                    c_2.i("", "")
                    prefs.getMinWidth()
                    c_2.i("", "")
                } else if (prefs.getMaxWidth() != 60) {
                    c_2.i("", "")
                    prefs.getMaxWidth()
                    c_2.i("", "")
                } else if (prefs.getPageLimit() != 60) {
                    c_2.i("", "")
                    prefs.getPageLimit()
                    c_2.i("", "")
                } else if (!prefs.isHintsShown()) {
                    c_2.i("", "")
                    prefs.isHintsShown()
                    c_2.i("", "")
                } else if (prefs.getTitle() != c_2.i("", "")) {
                    c_2.i("", "")
                    prefs.getTitle()
                    c_2.i("", "")
                } else if (prefs.getFooter() != PreferenceStore.DEFAULT_FOOTER) {
                    c_2.i("", "")
                    prefs.getFooter()
                    c_2.i("", "")
                } else if (prefs.getColumns() != 66) {
                    c_2.i("", "")
                    prefs.getColumns()
                    c_2.i("", "")
                } else if (prefs.getTextSize() != 60) {
                    c_2.i("", "")
                    prefs.getTextSize()
                    c_2.i("", "")
                } else if (prefs.getPadding() != 40) {
                    c_2.i("", "")
                    prefs.getPadding()
                    c_2.i("", "")
                } else if (prefs.getMargin() != 36) {
                    c_2.i("", "")
                    prefs.getMargin()
                    c_2.i("", "")
                } else if (prefs.getGridSpacing() != 36) {
                    c_2.i("", "")
                    prefs.getGridSpacing()
                    c_2.i("", "")
                } else if (prefs.getOpacity() != 66) {
                    c_2.i("", "")
                    prefs.getOpacity()
                    c_2.i("", "")
                } else if (prefs.getWidth() != 40) {
                    c_2.i("", "")
                    prefs.getWidth()
                    c_2.i("", "")
                } else if (prefs.getStrokeWidth() != 36) {
                    c_2.i("", "")
                    prefs.getStrokeWidth()
                    c_2.i("", "")
                } else if (prefs.getHeight() != 36) {
                    c_2.i("", "")
                    prefs.getHeight()
                    c_2.i("", "")
                } else if (prefs.getCornerRadius() != 50) {
                    c_2.i("", "")
                    prefs.getCornerRadius()
                    c_2.i("", "")
                } else if (prefs.getStartOffset() != 50) {
                    c_2.i("", "")
                    prefs.getStartOffset()
                    c_2.i("", "")
                } else if (prefs.getElevation() != 75) {
                    c_2.i("", "")
                    prefs.getElevation()
                    c_2.i("", "")
                } else if (prefs.getScaleX() == 0.5f) {
                    if (prefs.getSpacing() == 0.1f) {
                        if (prefs.getScaleY() == 0.5f) {
                            if (prefs.getRadius() == 0.1f) {
                                // Every value matches its default: show a message instead of the dialog
                                val message = activity.getString(2131820585)
                                app.ui.toast.ToastHelper.showToast(activity, message, false, 14)
                                // This return skips the ConfirmDialog below, so the dialog is
                                // built only when at least one setting differs.
                                return Unit
                            }
                            c_2.i("", "")
                            prefs.getRadius()
                            c_2.i("", "")
                        } else {
                            c_2.i("", "")
                            prefs.getScaleY()
                            c_2.i("", "")
                        }
                    } else {
                        c_2.i("", "")
                        prefs.getSpacing()
                        c_2.i("", "")
                    }
                } else {
                    c_2.i("", "")
                    prefs.getScaleX()
                    c_2.i("", "")
                }
                // Every branch of the chain except the innermost return falls through to here.
                ConfirmDialog(activity, DispatchInvoker(activity, 3))
            }

            3 -> {
                val it = arg as AppCompatImageView
                // The new enabled state is the inverse of the icon's current selection. For
                // example, an unselected icon gives isEnabled true and becomes selected, so the
                // icon and the flag stay in step.
                activity.isEnabled = !it.isSelected
                it.isSelected = activity.isEnabled
                val prefs = PreferenceStore.forContext(activity)
                val enabled = activity.isEnabled
                prefs.enabled = enabled
                // The flag goes to the default preferences under KEY_ENABLED, not the named file
                // used for other settings.
                app.permissions.PreferenceStore.MANAGER.getDefaultPreferences(prefs.context)
                    .putBoolean2(PreferenceStore.KEY_ENABLED, enabled)
                // rootView and lockedPanel get opposite visibility. When enabled, rootView is GONE
                // and lockedPanel is VISIBLE, and when disabled it is the reverse.
                activity.rootView?.visibility =
                    if (!activity.isEnabled) View.VISIBLE else View.GONE
                activity.lockedPanel?.visibility =
                    if (!activity.isEnabled) View.GONE else View.VISIBLE
                activity.sizeSlider?.isEnabled = activity.isEnabled
                // The same flag is also stored as savedPattern.
                PreferenceStore.forContext(activity).savedPattern = activity.isEnabled
                // The overlay registry receives the new state so it can update its border view for
                // this activity.
                BorderViewRegistry.getInstance(activity.application)
                    .update(activity, activity.isEnabled)
            }

            4 -> {
                val it = arg as AppCompatImageView
                if (!it.isSelected) {
                    // If this check passes, the icon is selected and premium is set at once.
                    // Otherwise nothing is selected here, and the intent is launched for a result
                    // with request code 1001.
                    if (android.support.v4.media.session.p_2.p(activity)) {
                        it.isSelected = true
                        PreferenceStore.forContext(activity).upgradeToPremium(true)
                    } else {
                        val intent = Intent(c_2.i("", "")).apply {
                            // The data URI is a fixed prefix followed by this app's package name.
                            data = Uri.parse(c_2.i("", "") + activity.packageName)
                        }
                        activity.startActivityForResult(intent, 1001, null)
                        val eventName = c_2.t()
                        val eventValue = c_2.i("", "")
                        AnalyticsTracker.logEvent(eventName, eventValue)
                        // The flag records in the shared AdState that the request was made.
                        AdState.permissionRequested = true
                    }
                } else {
                    // Deselecting always clears the premium flag, with no check.
                    it.isSelected = false
                    PreferenceStore.forContext(activity).upgradeToPremium(false)
                }
            }

            else -> {
                val it = arg as AppCompatImageView
                // This path only turns the selection on. If the activity is already selected, the
                // click does nothing, and nothing here deselects it.
                if (!activity.isSelected) {
                    it.isSelected = true
                    val prefs = PreferenceStore.forContext(activity)
                    prefs.setSelectedKey(c_2.i("", ""), true)
                    activity.isSelected = true
                    activity.colorAdapter?.refreshSelection(true)
                    val colorsArray = PreferenceStore.forContext(activity).getColorArray()
                    colorsArray?.let { colors ->
                        activity.borderLightView()?.setColorArray(colors)
                    }
                }
            }
        }
        return Unit
    }
}
