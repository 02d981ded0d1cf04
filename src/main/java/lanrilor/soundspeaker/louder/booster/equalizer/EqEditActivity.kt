/*
 * Screen for browsing and editing equalizer presets in a two-column grid backed by the shared
 * PresetList. The base activity calls verifyIntegrity before initViews, so the store and adapter
 * exist, with every preset's active flag cleared, before the views are bound to them. initViews
 * wires the add, previous and next buttons, scrolls to the stored selection and calls
 * updateArrows. updateArrows works out arrow visibility and enabled state from which presets are
 * visible and active. onDestroy logs an event if changed is set, dismisses any open dialogs and
 * releases the store, so it depends on verifyIntegrity having run.
 */
package lanrilor.soundspeaker.louder.booster.equalizer

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.bumptech.glide.c_2
import androidx.core.content.ContextCompat as ContextColors
import app.core3.ActionAdapter
import android.app.Dialog as Dialog2
import eqoptions.PresetOptionAction
import android.view.GestureDetector as GestureDetectorWrapper
import app.theme.ThemeProvider
import app.util.AppUtils
import app.iap.ListenerHolder
import app.analytics.AnalyticsTracker
import app.dialog2.VolumeLevelDialog
import app.audio2.EqAdapter
import app.audio2.PresetList
import app.audio2.EqItemTouchCallback
import app.audio2.GridSpacingDecoration
import app.audio2.EqViewAction as VolumeChangeListener
import app.core.PresetNameDialog as ActivityRef
import ui.base.BaseActivity
import lanrilor.soundspeaker.louder.R

class EqEditActivity : BaseActivity(), ThemeProvider {
    /**
     * Each theme member delegates to AppUtils, passing this activity where a provider is expected.
     */
    override fun getThemeName(context: Context): String = AppUtils.getCurrentThemeName(context)
    override fun getThemeStyle(context: Context): Int = AppUtils.getThemeNameResource(context)
    override fun getThemeColor(context: Context, index: Int): Int =
        AppUtils.resolveThemeResourceId(this, context, index)

    override fun getThemeCost1(): String = AppUtils.getDefaultThemeKey()
    override fun getThemeCost2(): String = AppUtils.getCostTheme1Key()
    override fun getThemeCost3(): String = AppUtils.getCostTheme2Key()
    override fun getThemeDefault(): String = AppUtils.getCostTheme3Key()
    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()
    override fun getThemeColorAttr(
        context: Context,
        index: Int,
        fallbackColor: Int
    ): Int = AppUtils.resolveThemeResource(this, context, index, fallbackColor)

    lateinit var presetList: RecyclerView
    lateinit var presetAdapter: EqAdapter
    /**
     * Assigned in verifyIntegrity and read by onDestroy, so it must be set before teardown.
     */
    lateinit var equalizerStore: PresetList
    var previousButton: AppCompatImageView? = null
    var nextButton: AppCompatImageView? = null
    var loadingDialog: VolumeLevelDialog? = null
    var optionsDialog: ActivityRef? = null
    /**
     * When true, onDestroy logs one analytics event and resets it.
     */
    var changed = false
    /**
     * Built when the activity is constructed and attached to the grid in initViews.
     */
    val dragHelper = ItemTouchHelper(EqItemTouchCallback(this))
    override fun getLayoutId(): Int = R.layout.activity_eq_edit
    override fun getToolbarId(): Int = R.id.toolbar

    /** Prepares the activity window, retained state, and exit behavior. */
    override fun onCreate(savedInstanceState: Bundle?) {
        val window = this
        // Select the requested theme before framework objects are initialized.
        val targetStyleIdentifier = AppUtils.getThemeNameResource(window)

        window.setTheme(targetStyleIdentifier)
        super.onCreate(savedInstanceState)

        // Back presses go through a ListenerHolder registered against this activity's lifecycle.
        window.onBackPressedDispatcher.addCallback(
            window,
            ListenerHolder(this, 2)
        )
    }

    /** Releases window resources during teardown operation. */
    override fun onDestroy() {
        if (changed) {
            changed = false
            AnalyticsTracker.logEvent(
                c_2.r(),
                c_2.i("", "")
            )
        }

        // Both dialogs are dismissed and their references dropped so they do not outlive the
        // window.
        loadingDialog?.dismiss()
        loadingDialog = null
        (optionsDialog)?.let { candidate ->
            val d = candidate.dialog as Dialog2?
            d?.dismiss()
        }
        optionsDialog = null

        val bundle = equalizerStore
        // Releases the shared store, passing this activity.
        bundle.release(this)

        super.onDestroy()
    }


    /** Loads presets, clears their selection and creates the preset adapter (the base runs it before initViews). */
    override fun verifyIntegrity() {
        val input: String = c_2.r()
        AnalyticsTracker.logEvent(
            input,
            c_2.i("", "")
        )
        val list = PresetList.getInstance().also { equalizerStore = it }
            .getPresets(this)

        // filterTo copies only references, so clearing active here changes the stored preset
        // objects themselves; no preset is marked active when the adapter is built.
        list.filterTo(ArrayList()) { it.active }
            .forEach { product -> product.active = false }

        // The selection index is not touched by the reset and is handed to the adapter separately.
        val selectedIndex = equalizerStore.selectedIndex

        presetAdapter = EqAdapter(
            this,
            list,
            selectedIndex,
            ActionAdapter(this)
        )
    }


    /** Configures the grid layout and restores selected preset visibility. */
    override fun initViews() {
        presetList = findViewById(R.id.presetList)
        // Two columns, spaced by GridSpacingDecoration.
        presetList.layoutManager = GridLayoutManager(this, 2)
        presetList.addItemDecoration(GridSpacingDecoration(this@EqEditActivity))
        presetList.adapter = presetAdapter

        val selectedIndex = equalizerStore.selectedIndex
        // -1 means no selection, so no scroll is attempted.
        if (selectedIndex != -1) {
            try {
                // scrollToPositionWithOffset with an offset of NONE (0) then puts the selected
                // preset's row at the top edge; any exception is only printed.
                presetList.scrollToPosition(selectedIndex)
                (presetList.layoutManager as GridLayoutManager)
                    .scrollToPositionWithOffset(
                        equalizerStore.selectedIndex,
                        NONE
                    )
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        // Attach the drag helper to the preset list (the inlined library body is kept in EqEditActivityLibrary.kt).
        dragHelper.attachToRecyclerView(presetList)

        // The add, previous and next buttons share one listener type, told apart by its second
        // argument, and all use AppUtils' debounced click handling.
        findViewById<AppCompatImageView?>(R.id.addPresetButton)
            ?.let { AppUtils.setDebouncedClickListener(it, VolumeChangeListener(this, 0)) }
        previousButton = findViewById<AppCompatImageView?>(R.id.previousButton).also {
            it?.let { button ->
                AppUtils.setDebouncedClickListener(
                    button,
                    VolumeChangeListener(this, 1)
                )
            }
        }
        nextButton = findViewById<AppCompatImageView?>(R.id.nextButton).also {
            it?.let { button ->
                AppUtils.setDebouncedClickListener(
                    button,
                    VolumeChangeListener(this, 2)
                )
            }
        }

        // Runs after the arrow references are assigned, since it only updates buttons that are not
        // null.
        updateArrows()

        // Apply navigation bar color from theme
        window.navigationBarColor = ContextColors.getColor(
            this,
            AppUtils.resolveThemeResource(
                this,
                this,
                R.attr.themeSurface,
                R.color.app_surface_light
            )
        )
    }

    /** Returns the selected preset position, or -1 when nothing is selected. */
    fun getCurrentPosition(): Int {
        val preset = equalizerStore
        // 0.inv() flips every bit of 0 and yields -1, the same value initViews treats as no
        // selection.
        return if (preset.hasSelection) {
            preset.selectedIndex
        } else {
            NONE.inv()
        }
    }

    /** Shows preset options for the selected saved or built-in item. */
    fun showPresetOptions(position: Int, isSaved: Boolean) {
        if (isSaved) {
            AnalyticsTracker.logEvent(
                c_2.r(),
                c_2.i("", "")
            )
        } else {
            AnalyticsTracker.logEvent(
                c_2.r(),
                c_2.i("", "")
            )
        }

        val store = equalizerStore
        // position indexes this list directly, so an out-of-range value throws before any dialog
        // is created.
        val items = store.getPresets(this)
        // Kept so onDestroy can dismiss the dialog if it is still showing.
        optionsDialog = ActivityRef(
            this,
            items,
            2131821025,
            items[position].label,
            PresetOptionAction(
                isSaved,
                items,
                position,
                this
            )
        )
    }

    /** Applies enabled state and tint used by navigation arrows. */
    fun setArrowEnabled(button: AppCompatImageView, shouldEnable: Boolean) {
        // Returning early when the state is unchanged avoids reassigning the tint.
        if (shouldEnable == button.isEnabled) {
            return
        }
        button.isEnabled = shouldEnable
        if (shouldEnable) {
            // A null tint shows the drawable's own colors; a disabled arrow is tinted with the
            // theme's hint text color, falling back to app_hint_text.
            button.imageTintList = null
        } else {
            button.imageTintList =
                ContextColors.getColorStateList(
                    this,
                    AppUtils.resolveThemeResource(
                        this, this,
                        R.attr.themeHintText, R.color.app_hint_text
                    )
                )
        }
    }

    /** Recomputes arrow visibility and enabled state for visible presets.*/
    fun updateArrows() {
        val presets = equalizerStore
        val navigable = presets.getPresets(this)
        // With no visible preset, both arrows are hidden and their enabled state is left as it
        // was.
        val hasVisible = navigable.any { it.visible }
        nextButton?.visibility = if (hasVisible) View.VISIBLE else View.GONE
        previousButton?.visibility = if (hasVisible) View.VISIBLE else View.GONE
        if (!hasVisible) {
            return
        }
        var boundCount = 0
        // Counts active presets; the check after each increment throws if the count wraps below
        // NONE.
        for (element in navigable) {
            if (element.active) {
                boundCount++
                if (boundCount < NONE) {
                    throw ArithmeticException("Count overflow has happened.")
                }
            }
        }
        // Previous is enabled only when exactly one preset is active, next when one or more are.
        // With 2 active, previous is disabled and next enabled. With 0 active, as right after
        // verifyIntegrity, both are disabled.
        previousButton?.let { setArrowEnabled(it, boundCount == 1) }
        nextButton?.let { setArrowEnabled(it, boundCount >= 1) }
    }


    companion object {
        /**
         * Used as the zero scroll offset, as the lower bound in the overflow check, and through
         * inv() as -1.
         */
        const val NONE = 0
    }
}
