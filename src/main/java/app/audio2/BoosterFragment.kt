/*
 * Runs the booster screen: it binds the two level thumbs, progress bars, spectrum bars, the
 * horizontal band list and the preset selector, and keeps them in step with the shared PresetList
 * state held in boosterState. setupPlayback assigns the lateinit boosterState and audioController
 * and builds volumeAdapter, which onViewCreated(activity) later attaches to the list, so the other
 * lifecycle methods depend on it having run. On resume, a dirty flag on the shared state triggers
 * a refresh of the open preset dialog, the selector and the band values, and the flag is then
 * cleared. updateButtonsState enables or dims every control from boosterState.enabled and then
 * hands the current bands to audioController through logPresetSelected, while applySizes re-reads
 * themed sizes and drawables and runs again whenever the theme changes.
 */
package app.audio2

import ads2.AdDisplayManager
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.audio.DialogManager
import ui.base.BaseFragment
import androidx.core.content.ContextCompat as ResourceCompat
import app.config.AppSettings
import android.app.Dialog as Dialog2
import app.dialog2.EqualizerPresetDialog
import app.dispatch.DispatchRunnable
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstrainedParams
import app.message.MessageBar
import app.permissions.PreferenceStore
import app.permissions.PreferenceStoreProvider
import app.media.PackageUtils
import app.theme.ThemeProvider
import app.util.AppUtils
import app.effects.EffectController
import app.util2.AppHelper
import kotlinx.coroutines.launch
import settings2.ConfigEntry
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.view.BoosterProgressBar
import lanrilor.soundspeaker.louder.view.BoosterSpectrum
import lanrilor.soundspeaker.louder.view.BoosterThumb
import lanrilor.soundspeaker.louder.view.ObservableScrollView

class BoosterFragment : BaseFragment(), ThemeProvider {
    /**
     * Backing store for presets. It is null until setupPlayback reads it from boosterState, is
     * replaced on a dirty resume, and is read by logPresetSelected and savePreset.
     */
    var currentValues: ArrayList<Number>? = null
    @JvmField var scrollView: ObservableScrollView? = null
    var shadowView: View? = null
    var presetsTitle: AppCompatTextView? = null
    var presetsIcon: AppCompatImageView? = null
    var presetsHeader: View? = null
    var presetsHeaderContainer: View? = null
    /**
     * When true, onResume does not call showTutorial, and showTutorial returns before enqueuing
     * the guide, so the guide is never queued twice.
     */
    var guideShowing: Boolean = false
    @JvmField var pendingCode: Int = 0
    @JvmField var pendingPrompt: Boolean = false
    @JvmField var adsShown: Boolean = false
    /**
     * Timestamp taken in onStart; onStop subtracts it from its own timestamp to decide whether the
     * visit was long enough to report.
     */
    var lastTickMillis: Long = 0
    /**
     * The most recent preset dialog. onResume refreshes or dismisses it, and showPresetDialog uses
     * its isShowing flag to avoid opening a second one.
     */
    var presetDialog: EqualizerPresetDialog? = null
    var secondaryDialog: Dialog2? = null
    var leftSpectrum: BoosterSpectrum? = null
    var rightSpectrum: BoosterSpectrum? = null
    var headerBar: View? = null
    var presetSelector: View? = null
    var presetIcon: AppCompatImageView? = null
    var presetName: AppCompatTextView? = null
    var presetArrow: AppCompatImageView? = null
    var savePresetButton: AppCompatImageView? = null
    var newBadge: View? = null
    @JvmField var toggleButton: AppCompatImageView? = null
    var spacer: Space? = null
    var presetList: RecyclerView? = null
    var leftTitle: AppCompatTextView? = null
    var rightTitle: AppCompatTextView? = null
    var leftThumb: BoosterThumb? = null
    var leftButton: AppCompatImageView? = null
    var leftProgress: BoosterProgressBar? = null
    var rightThumb: BoosterThumb? = null
    var rightButton: AppCompatImageView? = null
    var rightProgress: BoosterProgressBar? = null
    var contextHelper: MessageBar? = null
    /**
     * Created in setupPlayback only when an activity is attached, then set as the band list's
     * adapter in onViewCreated(activity); every use is null-checked.
     */
    var volumeAdapter: VolumeAdapter? = null
    var previousButton: AppCompatImageView? = null
    var nextButton: AppCompatImageView? = null
    /**
     * Shared PresetList instance. It is lateinit and assigned only in setupPlayback, so onPause,
     * onResume and updateButtonsState throw if they run before it.
     */
    lateinit var boosterState: PresetList
    lateinit var audioController: android.support.v4.media.session.p_2
    var billingHelper: EffectController? = null
    /**
     * onViewCreated(view) casts this value to LevelViewModel; if the cast yields null, no level is
     * collected and the spectrum bars are never fed.
     */
    val lazyHolder = lazy(FragmentTaskCallback(this, 3))
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Default colour resources. applySizes overwrites both with the theme's values, and
     * updateButtonsState reads them for the enabled and disabled states.
     */
    var activeColorRes: Int = 2131034978
    var inactiveColorRes: Int = 2131034387
    @JvmField val refreshTask = FragmentTaskCallback(this, 4)

    /** Band values shown and applied (the selected preset's or the custom curve). */
    var presets: ArrayList<Number>?
        get() = currentValues
        set(value) { currentValues = value }

    fun findView(id: Int): View = findChildView(id)

    /** Whether the page is resumed (read by the guide). */
    @JvmField var resumed: Boolean = false

    fun i(): FragmentActivity? = activity

    /** The "new presets" badge on the preset selector. */
    val presetsPanel: View? get() = newBadge
    /**
     * Second name for the boost toggle; it returns the same view as toggleButton.
     */
    val switchView: AppCompatImageView? get() = toggleButton
    /** Target of the guide's second tip. */
    val toggleView: View? get() = presetsHeaderContainer

    /**
     * audioController is released only when setupPlayback assigned it; the isInitialized check
     * avoids an access error if the fragment is destroyed before setup ran.
     */
    override fun onDestroy() {
        app.util4.AppUtils.clearCallback()
        dismissDialogs()
        if (::audioController.isInitialized) {
            audioController.K()
        }
        billingHelper?.onStop()
        super.onDestroy()
    }

    /**
     * resumed is cleared before super.onPause so readers see the page as inactive at once. The
     * state is persisted and refreshed only while a context is still attached.
     */
    override fun onPause() {
        resumed = false
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        super.onPause()
        val ctx = context
        if (ctx != null) {
            boosterState.persist(ctx)
            boosterState.refresh(ctx)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        // Returns when the fragment is detached, so nothing below runs, including re-enabling the
        // pager.
        val hostActivity = activity ?: return

        // Each resume scrolls the page back to the top.
        scrollView?.smoothScrollTo(0, 0)

        // The dirty flag marks that the shared preset state changed while this page was away;
        // everything in this branch rebuilds the page from it.
        if (boosterState.dirty) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            val dialog = presetDialog
            // An open preset dialog is refreshed with the current list and selection when the
            // booster is on; when it is off the dialog is closed.
            if (dialog != null && dialog.isShowing) {
                if (boosterState.enabled) {
                    val presets = PresetList.getInstance()
                    val dialogAdapter = dialog.adapter
                    if (dialogAdapter != null) {
                        dialogAdapter.items = presets.getPresets(dialog.hostContext)
                        dialogAdapter.selectedIndex = presets.selectedIndex
                        dialogAdapter.notifyDataSetChanged()
                    }
                } else {
                    dialog.dismiss()
                }
            }
            updatePresetView(hostActivity)

            // A non-empty custom curve takes precedence over the selected preset. Otherwise an
            // out-of-range index is reset: with selectedIndex 5 and three presets, preset 0 is
            // selected, synced and its values used.
            val cached = boosterState.customItems
            val items: ArrayList<Number>
            if (cached != null && !cached.isEmpty()) {
                // A new ArrayList is built so later edits to currentValues leave the cached custom
                // list as it was.
                items = ArrayList(cached)
            } else {
                var index = boosterState.selectedIndex
                val allPresets = boosterState.getPresets(hostActivity)
                if (index < 0 || index >= allPresets.size) {
                    boosterState.selectPreset(0)
                    boosterState.sync(hostActivity)
                    index = 0
                }
                items = ArrayList(allPresets[index].values)
            }
            currentValues = items

            val recycler = presetList
            if (recycler != null) {
                val adapter = volumeAdapter
                if (adapter != null) {
                    // Before the new values are bound, previousValues receives the values being
                    // replaced and animate is set. DispatchRunnable then runs from the view's
                    // message queue after the current pass.
                    adapter.animate = true
                    adapter.previousValues = adapter.values
                    adapter.values = items
                    adapter.notifyDataSetChanged()
                    recycler.post(DispatchRunnable(adapter, 20))
                }
            }

            // Skipped when the legacy setting is on. Because force is false, the call also does
            // nothing when the toggle already shows the current enabled state.
            if (!AppSettings.getInstance(hostActivity).isLegacyEnabled()) {
                updateButtonsState(hostActivity, false)
            }
            // The flag is cleared only after the refresh, and listeners are notified afterwards,
            // so they observe the settled values.
            boosterState.dirty = false
            boosterState.notifyChanged(hostActivity)
        } else {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
        }

        // Pager swiping and the tab layout are re-enabled on every resume while attached.
        setPagerScrollable(true)

        if (scrollView != null) {
            // The tutorial is attempted when the booster is off or flag K is unset, and no guide
            // is showing; showTutorial itself acts only when the booster is off, so with the
            // booster on nothing is queued.
            if ((!boosterState.enabled || !AppSettings.getInstance(hostActivity).isFlagK()) && !guideShowing) {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                showTutorial(hostActivity)
            }
        }

        // The activity takes the current theme and sizes are re-applied when the theme differs
        // from the one the page was built with.
        if (AppUtils.isThemeDifferent(this, hostActivity)) {
            hostActivity.setTheme(AppUtils.getThemeNameResource(hostActivity))
            applySizes(hostActivity)
        }
    }

    /**
     * The shared timestamp only moves forward: when the clock has not passed the last stamp, last
     * + 1 is used, so with last 5000 and a clock reading of 4990 the value 5001 is stored and kept
     * here.
     */
    override fun onStart() {
        super.onStart()
        var now = System.currentTimeMillis()
        val last = PreferenceStoreProvider.lastTimestamp
        if (now > last) {
            PreferenceStoreProvider.lastTimestamp = now
        } else {
            now = 1L + last
            PreferenceStoreProvider.lastTimestamp = now
        }
        lastTickMillis = now
    }

    /**
     * Stamped the same way as onStart. With a start of 10000 and a stop of 10800 the difference is
     * 800, so the method returns without logging. Exceptions from the helper or tracker are caught
     * and passed to p_2.E, so onStop still completes.
     */
    override fun onStop() {
        super.onStop()
        var now = System.currentTimeMillis()
        val last = PreferenceStoreProvider.lastTimestamp
        if (now > last) {
            PreferenceStoreProvider.lastTimestamp = now
        } else {
            now = 1L + last
            PreferenceStoreProvider.lastTimestamp = now
        }
        // only report when the screen stayed visible for more than a second
        if (now - lastTickMillis <= 1000L) {
            return
        }
        try {
            val helper = billingHelper
            if (helper != null && helper.isReady()) {
                AnalyticsTracker.logEvent(com.bumptech.glide.c_2.q(), com.bumptech.glide.c_2.i("", ""))
            }
            val helper2 = billingHelper
            if (helper2 != null && helper2.isActive()) {
                AnalyticsTracker.logEvent(com.bumptech.glide.c_2.q(), com.bumptech.glide.c_2.i("", ""))
            }
        } catch (ex: Exception) {
            android.support.v4.media.session.p_2.E(com.bumptech.glide.c_2.i("", ""), ex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The coroutine belongs to the view's lifecycle scope, so level collection ends when the
        // view is destroyed. The buttons are refreshed once before collection starts.
        viewLifecycleOwner.lifecycleScope.launch {
            updateButtonsState(view.context, false)
            // The spectrum bars follow the playback level measured by the booster service.
            (lazyHolder.value as? app.booster.actions.LevelViewModel)?.level?.collect { level ->
                leftSpectrum?.setMusicSpectrum(level)
                rightSpectrum?.setMusicSpectrum(level)
            }
        }
    }

    override fun getLayoutId(): Int {
        return 2131492985
    }

    /**
     * Requires context to be both a ContextWrapper and a FragmentActivity, because it is cast to
     * each. The order matters: the state is initialised before its items are read, and the
     * controller is set up before its r() result is given to the adapter.
     */
    override fun setupPlayback(context: Context) {
        boosterState = PresetList.getInstance()
        boosterState.initialize(context)
        val wrapper = context as ContextWrapper
        currentValues = boosterState.readItems(wrapper)
        audioController = PackageUtils.getInstance()
        audioController.B(wrapper)
        val helper = app.common.AppUtils.getDefaultInstance()
        billingHelper = helper
        helper.onReset()

        if (boosterState.enabled) {
            AnalyticsTracker.logEvent(com.bumptech.glide.c_2.q(), com.bumptech.glide.c_2.i("", ""))
        } else {
            AnalyticsTracker.logEvent(com.bumptech.glide.c_2.q(), com.bumptech.glide.c_2.i("", ""))
        }

        // Custom presets are counted and bucketed for one event: up to 5, up to 10, up to 20, or
        // more. With 7 custom presets the second bucket is logged.
        val customCount = boosterState.getPresets(context).count { it.isCustom }
        val countBucket = if (customCount <= 5) {
            com.bumptech.glide.c_2.i("", "")
        } else if (customCount <= 10) {
            com.bumptech.glide.c_2.i("", "")
        } else if (customCount <= 20) {
            com.bumptech.glide.c_2.i("", "")
        } else {
            com.bumptech.glide.c_2.i("", "")
        }
        AnalyticsTracker.logEvent(com.bumptech.glide.c_2.i("", ""), countBucket)

        // The band adapter is built only when an activity is attached; without one, volumeAdapter
        // stays null and the list later gets no adapter.
        val hostActivity = activity
        if (hostActivity != null) {
            val values = currentValues
            val presetIds = audioController.r()
            volumeAdapter = VolumeAdapter(hostActivity, values, presetIds,
                EqualizerGroup(this, context as FragmentActivity, 0))
        }
        contextHelper = MessageBar(context, 23)
    }

    override fun onViewCreated(activity: FragmentActivity) {
        leftSpectrum = findView(2131296749) as BoosterSpectrum
        rightSpectrum = findView(2131296748) as BoosterSpectrum
        headerBar = findView(2131297027)
        presetSelector = findView(2131296380)
        presetIcon = findView(2131296661) as AppCompatImageView
        presetName = findView(2131297182) as AppCompatTextView
        presetArrow = findView(2131296657) as AppCompatImageView
        savePresetButton = findView(2131296659) as AppCompatImageView

        val badge = findView(2131297324)
        newBadge = badge
        val settings = AppSettings.getInstance(activity)
        // The seen flag is read from the preference store once, defaulting to false, and then
        // cached on the settings object. The badge shows only when it is false and some preset is
        // marked new.
        if (settings.newPresetsSeen == null) {
            settings.newPresetsSeen = PreferenceStore.getInstance(settings.context)
                .getBoolean(AppSettings.KEY_NEW_PRESETS_SEEN, false)
        }
        val seen = settings.newPresetsSeen!!
        val hasNew = !seen && PresetList.getInstance().getPresets(activity).any { it.isNew }
        badge.visibility = if (hasNew) View.VISIBLE else View.GONE

        toggleButton = findView(2131297082) as AppCompatImageView
        spacer = findView(2131296527) as Space
        presetList = findView(2131296926) as RecyclerView
        leftThumb = findView(2131296612) as BoosterThumb
        leftProgress = findView(2131296873) as BoosterProgressBar
        leftButton = findView(2131296628) as AppCompatImageView
        rightButton = findView(2131296630) as AppCompatImageView
        rightThumb = findView(2131296613) as BoosterThumb
        rightProgress = findView(2131296874) as BoosterProgressBar
        leftTitle = findView(2131297132) as AppCompatTextView
        rightTitle = findView(2131297289) as AppCompatTextView
        scrollView = findView(2131296969) as ObservableScrollView
        val shadow = findView(2131297347)
        shadowView = shadow
        scrollView?.setShadowView(shadow)
        presetsTitle = findView(2131297262) as AppCompatTextView
        presetsIcon = findView(2131296709) as AppCompatImageView
        presetsHeader = findView(2131296419)
        val headerContainer = findView(2131296474)
        presetsHeaderContainer = headerContainer
        AppUtils.setDebouncedClickListener(headerContainer, FragmentActionHandler(this, 0))
        updatePresetView(activity)

        // In right-to-left layouts the selector is mirrored horizontally.
        presetSelector?.scaleX = if (AppHelper.isRtl(activity)) -1.0f else 1.0f
        // Each debounced listener carries a small integer that selects which action the shared
        // handler class runs for that view.
        presetSelector?.let { AppUtils.setDebouncedClickListener(it, FragmentActionCallback(this, activity, 1)) }
        savePresetButton?.let { AppUtils.setDebouncedClickListener(it, FragmentActionHandler(this, 1)) }
        toggleButton?.let { AppUtils.setDebouncedClickListener(it, FragmentActionCallback(this, activity, 2)) }

        presetList?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        presetList?.adapter = volumeAdapter

        val previous = findView(2131296529) as AppCompatImageView
        previousButton = previous
        AppUtils.setDebouncedClickListener(previous, FragmentActionHandler(this, 2))
        val next = findView(2131296530) as AppCompatImageView
        nextButton = next
        AppUtils.setDebouncedClickListener(next, FragmentActionHandler(this, 3))

        // On newer Android the list width is computed. For example, with a width of 1080, padding
        // 100 and a largest item of 300, 980 ≥ 300, so 300 is subtracted and the width is min(780,
        // the cap dimension). The previous arrow starts hidden, the next arrow shown, and a scroll
        // listener is attached.
        if (AppSettings.isNewAndroid) {
            val layoutParams = presetList?.layoutParams
            val widthPixels = activity.resources.displayMetrics.widthPixels
            val padding = activity.resources.getDimension(2131099929)
            val maxItemWidth = activity.resources.getDimension(2131100025)
            val screenWidth = widthPixels.toFloat()
            val itemWidth = if (screenWidth - padding >= maxItemWidth) {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                activity.resources.getDimension(2131100025)
            } else {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                activity.resources.getDimension(2131099998)
            }
            val listWidth = Math.min(screenWidth - itemWidth, activity.resources.getDimension(2131099941))
            if (layoutParams != null) {
                layoutParams.width = AppHelper.roundToInt(listWidth)
            }
            presetList?.layoutParams = layoutParams

            previousButton?.visibility = View.INVISIBLE
            nextButton?.visibility = View.VISIBLE

            presetList?.addOnScrollListener(PresetScrollListener(activity, this))
        }

        // Each thumb's stored level is passed through coerceLevel with its side's min and max, and
        // the result is written back before it is shown, so the stored value and the thumb agree.
        leftThumb?.setOnChangeListener(EqualizerGroup(this, activity, 1))
        val leftThumbView = leftThumb
        if (leftThumbView != null) {
            val levels = AppSettings.getInstance(activity)
            val level = levels.coerceLevel(levels.leftLevel, AppSettings.LEFT_LEVEL_MIN, AppSettings.LEFT_LEVEL_MAX)
            levels.leftLevel = level
            leftThumbView.setProgress(level)
        }

        rightThumb?.setOnChangeListener(EqualizerGroup(this, activity, 2))
        val rightThumbView = rightThumb
        if (rightThumbView != null) {
            val levels = AppSettings.getInstance(activity)
            val level = levels.coerceLevel(levels.rightLevel, AppSettings.RIGHT_LEVEL_MIN, AppSettings.RIGHT_LEVEL_MAX)
            levels.rightLevel = level
            rightThumbView.setProgress(level)
        }

        // The ad manager's listener is pointed at this fragment's callback.
        AdDisplayManager.getInstance().listener = FragmentTaskCallback(this, 2)
        // Runs after every view is bound, so applySizes can restyle all of them.
        applySizes(activity)

        // The stored presets visibility is logged and applied. setPresetsVisible returns early
        // when the header's selected state already matches it.
        val presetsVisible = AppSettings.getInstance(activity).isPresetsVisible()
        val eventName = com.bumptech.glide.c_2.C()
        val eventValue = if (presetsVisible) com.bumptech.glide.c_2.i("", "") else com.bumptech.glide.c_2.i("", "")
        AnalyticsTracker.logEvent(eventName, eventValue)
        setPresetsVisible(presetsVisible)
    }

    /**
     * Logging needs the booster on and no custom curve, and it indexes presets with selectedIndex
     * without a bounds check, so that index must be valid. A built-in preset is logged by name
     * with spaces removed ("Rock Boost" becomes "RockBoost"). The band values go to
     * audioController whenever they are non-null, whatever the enabled state.
     */
    fun logPresetSelected(context: Context) {
        if (boosterState.enabled) {
            val cached = boosterState.customItems
            if (cached == null || cached.isEmpty()) {
                val presets = boosterState.getPresets(context)
                val selected = presets[boosterState.selectedIndex]
                if (selected.isCustom) {
                    AnalyticsTracker.logEvent(com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", ""))
                } else {
                    val presetName = selected.name
                    AnalyticsTracker.logEvent(com.bumptech.glide.c_2.i("", ""), presetName.replace(" ", ""))
                }
            }
        }
        val values = currentValues
        if (values != null) {
            audioController.a(values, boosterState.enabled)
        }
    }

    override fun getThemeKey(context: Context): String {
        return AppUtils.getCurrentThemeName(context)
    }

    /**
     * Each size comes from a theme attribute with a fallback resource and is passed through c_2.m
     * before it is assigned. Reassigning layoutParams makes the view lay out again. Every view
     * here must sit in a ConstraintLayout, because its params are cast to that type.
     */
    fun applySizes(context: Context) {
        val hostActivity = activity
        // Returns before anything is themed while the views are not yet bound.
        val spacerView = spacer ?: return
        val spacerParams = spacerView.layoutParams as ConstrainedParams
        spacerParams.height = com.bumptech.glide.c_2.m(context,
            AppUtils.resolveThemeResource(this, context, 2130903601, 2131099855))
        spacerView.layoutParams = spacerParams

        val shadow = shadowView
        if (shadow != null) {
            AppUtils.loadThemedDrawable(this, shadow, context, 2130903625, 2131166079)
        }

        val header = headerBar
        if (header != null) {
            val params = header.layoutParams as ConstrainedParams
            params.height = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903626, 2131099824))
            header.layoutParams = params
        }

        val selector = presetSelector
        if (selector != null) {
            val params = selector.layoutParams as ConstrainedParams
            params.width = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903628, 2131099907))
            params.height = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903622, 2131099992))
            params.marginStart = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903619, 2131100035))
            selector.layoutParams = params
        }
        presetSelector?.let { AppUtils.loadThemedDrawable(this, it, context, 2130903618, 2131165691) }

        val icon = presetIcon
        if (icon != null) {
            val params = icon.layoutParams as ConstrainedParams
            params.marginStart = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903623, 2131099868))
            icon.layoutParams = params
        }

        val arrow = presetArrow
        if (arrow != null) {
            val params = arrow.layoutParams as ConstrainedParams
            params.marginEnd = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903617, 2131100020))
            arrow.layoutParams = params
        }

        val saveButton = savePresetButton
        if (saveButton != null) {
            val params = saveButton.layoutParams as ConstrainedParams
            params.marginEnd = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903624, 2131099806))
            saveButton.layoutParams = params
        }
        savePresetButton?.setImageResource(2131165961)

        toggleButton?.background = ResourceCompat.getDrawable(context, 2131165906)
        toggleButton?.setImageResource(AppUtils.resolveThemeResource(this, context, 2130903583, 2131165956))
        val toggle = toggleButton
        if (toggle != null) {
            val params = toggle.layoutParams as ConstrainedParams
            params.width = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903582, 2131099978))
            params.height = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903581, 2131099940))
            params.marginEnd = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903580, 2131099923))
            toggle.layoutParams = params
        }

        val left = leftButton
        if (left != null) {
            val params = left.layoutParams as ConstrainedParams
            params.width = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903606, 2131099819))
            params.height = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903606, 2131099819))
            left.layoutParams = params
        }

        val right = rightButton
        if (right != null) {
            val params = right.layoutParams as ConstrainedParams
            params.width = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903606, 2131099819))
            params.height = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903606, 2131099819))
            right.layoutParams = params
        }

        // applyImage returns quietly when no activity is attached, so these images stay as they
        // were.
        leftButton?.let { applyImage(it, hostActivity, 2130903600, 2131166079) }
        rightButton?.let { applyImage(it, hostActivity, 2130903600, 2131166079) }
        leftThumb?.applyTheme(context)
        rightThumb?.applyTheme(context)
        leftProgress?.applyTheme(context)
        rightProgress?.applyTheme(context)
        rightSpectrum?.applyTheme(context)
        leftSpectrum?.applyTheme(context)

        val rightSpectrumView = rightSpectrum
        if (rightSpectrumView != null) {
            val params = rightSpectrumView.layoutParams as ConstrainedParams
            params.topMargin = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903635, 2131099797))
            rightSpectrumView.layoutParams = params
        }

        val leftSpectrumView = leftSpectrum
        if (leftSpectrumView != null) {
            val params = leftSpectrumView.layoutParams as ConstrainedParams
            params.topMargin = com.bumptech.glide.c_2.m(context,
                AppUtils.resolveThemeResource(this, context, 2130903635, 2131099797))
            leftSpectrumView.layoutParams = params
        }

        previousButton?.background = ResourceCompat.getDrawable(context, 2131165899)
        nextButton?.background = ResourceCompat.getDrawable(context, 2131165899)
        presetsIcon?.let { applyImage(it, activity, 2130903574, 2131166317) }

        val leftTitleView = leftTitle
        if (leftTitleView != null) {
            val params = leftTitleView.layoutParams as ConstrainedParams
            // The left title's share of the width depends on which theme is active.
            params.matchConstraintPercentWidth =
                if (AppUtils.getCurrentThemeName(context) == AppUtils.getCostTheme3Key()) 0.97f else 0.95f
            leftTitleView.layoutParams = params
        }

        val title = presetsTitle
        if (title != null) {
            val params = title.layoutParams as ConstrainedParams
            // The presets title gets a top margin only under theme 2; every other theme resets it
            // to 0.
            params.topMargin = if (AppUtils.getCurrentThemeName(context) == AppUtils.getCostTheme2Key())
                com.bumptech.glide.c_2.m(context, 2131099923) else 0
            title.layoutParams = params
        }

        val titleText = presetsTitle
        if (titleText != null) {
            val headerView = presetsHeader
            // The title colour attribute follows the header's selected state, which
            // setPresetsVisible toggles.
            AppUtils.applyThemeTextColor(this, titleText, context,
                if (headerView != null && headerView.isSelected) 2130903437 else 2130904049, 2131034978)
        }

        val headerView = presetsHeader
        if (headerView != null) {
            // The header is mirrored only for theme 3 in right-to-left layouts; every other case
            // restores normal scale.
            if (AppUtils.getCurrentThemeName(context) == AppUtils.getCostTheme3Key() && AppHelper.isRtl(context)) {
                headerView.scaleX = -1.0f
            } else {
                headerView.scaleX = 1.0f
            }
            AppUtils.loadThemedDrawable(this, headerView, context, 2130903572, 2131165971)
        }

        val container = presetsHeaderContainer
        if (container != null) {
            val params = container.layoutParams as ConstrainedParams
            params.topMargin = if (AppUtils.getCurrentThemeName(context) == AppUtils.getCostTheme2Key())
                com.bumptech.glide.c_2.m(context, 2131099945) else 0
            container.layoutParams = params
        }
        presetsHeaderContainer?.foreground = ResourceCompat.getDrawable(context, 2131165906)

        // Both colour resources are re-resolved for the new theme, then a forced refresh applies
        // them even though the enabled state has not changed.
        activeColorRes = AppUtils.resolveThemeResource(this, context, 2130904041, 2131034978)
        inactiveColorRes = AppUtils.resolveThemeResource(this, context, 2130903584, 2131034387)
        updateButtonsState(context, true)
    }

    /**
     * Acts only when hosted by BoosterActivity; under any other host the call does nothing.
     */
    fun setPagerScrollable(z: Boolean) {
        if (activity is BoosterActivity) {
            val boosterActivity = activity as BoosterActivity
            boosterActivity.viewPager?.setCanScroll(z)
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            boosterActivity.tabLayout?.isEnabled = z
        }
    }

    override fun getThemeStyle(context: Context): Int {
        return AppUtils.getThemeNameResource(context)
    }

    fun dismissDialogs() {
        if (presetDialog?.isShowing == true) {
            presetDialog?.dismiss()
        }
        if (secondaryDialog?.isShowing == true) {
            secondaryDialog?.dismiss()
        }
    }

    /**
     * A non-forced call returns early when the toggle's selected state already equals enabled,
     * which also skips logPresetSelected. Otherwise every control is switched on or off and
     * coloured from the resolved colour resources.
     */
    fun updateButtonsState(context: Context, force: Boolean) {
        if (!force) {
            val toggle = toggleButton
            if (toggle != null && toggle.isSelected == boosterState.enabled) {
                return
            }
        }
        toggleButton?.isSelected = boosterState.enabled

        if (boosterState.enabled) {
            val color = ResourceCompat.getColor(context, activeColorRes)
            leftButton?.isEnabled = true
            rightButton?.isEnabled = true
            leftThumb?.setEnable(true)
            rightSpectrum?.setEnable(true)
            leftSpectrum?.setEnable(true)
            leftProgress?.setEnable(true)
            rightThumb?.setEnable(true)
            rightProgress?.setEnable(true)
            leftTitle?.setTextColor(color)
            rightTitle?.setTextColor(color)
            val adapter = volumeAdapter
            if (adapter != null) {
                adapter.enabled = true
                adapter.notifyDataSetChanged()
            }
            previousButton?.let { com.bumptech.glide.c_2.e0(it, context, 2131165545, activeColorRes) }
            nextButton?.let { com.bumptech.glide.c_2.e0(it, context, 2131165546, activeColorRes) }
            presetSelector?.isSelected = true
            presetIcon?.imageTintList = ResourceCompat.getColorStateList(context,
                AppUtils.resolveThemeResource(this, context, 2130903621, 2131034978))
            presetName?.setTextColor(ResourceCompat.getColor(context,
                AppUtils.resolveThemeResource(this, context, 2130903621, 2131034978)))
            presetArrow?.imageTintList = ResourceCompat.getColorStateList(context,
                AppUtils.resolveThemeResource(this, context, 2130903621, 2131034978))
            savePresetButton?.isEnabled = true
            val saveButton = savePresetButton
            if (saveButton != null) {
                val cached = PresetList.getInstance().customItems
                // The save button is highlighted only while an unsaved, non-empty custom curve
                // exists.
                saveButton.isSelected = !(cached == null || cached.isEmpty())
            }
        } else {
            val color = ResourceCompat.getColor(context, inactiveColorRes)
            leftButton?.isEnabled = false
            rightButton?.isEnabled = false
            leftThumb?.setEnable(false)
            rightSpectrum?.setEnable(false)
            leftSpectrum?.setEnable(false)
            rightThumb?.setEnable(false)
            leftProgress?.setEnable(false)
            rightProgress?.setEnable(false)
            leftTitle?.setTextColor(color)
            rightTitle?.setTextColor(color)
            val adapter = volumeAdapter
            if (adapter != null) {
                adapter.enabled = false
                adapter.notifyDataSetChanged()
            }
            previousButton?.let { com.bumptech.glide.c_2.e0(it, context, 2131165545, inactiveColorRes) }
            nextButton?.let { com.bumptech.glide.c_2.e0(it, context, 2131165546, inactiveColorRes) }
            presetSelector?.isSelected = false
            presetIcon?.imageTintList = ResourceCompat.getColorStateList(context,
                AppUtils.resolveThemeResource(this, context, 2130903620, 2131034222))
            presetName?.setTextColor(ResourceCompat.getColor(context,
                AppUtils.resolveThemeResource(this, context, 2130903620, 2131034222)))
            presetArrow?.imageTintList = ResourceCompat.getColorStateList(context,
                AppUtils.resolveThemeResource(this, context, 2130903620, 2131034222))
            savePresetButton?.isEnabled = false
            savePresetButton?.isSelected = false
        }

        // When the booster is off and the presets are visible, the bands are not resent. In every
        // other case logPresetSelected runs; with the booster off it logs nothing but still passes
        // the values and false to the controller.
        if (!boosterState.enabled && AppSettings.getInstance(context).isPresetsVisible()) {
            return
        }
        logPresetSelected(context)
    }

    /**
     * Shakes the boost toggle when the booster is off.
     */
    fun animateShake() {
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        // Repeat count 2 plays the animation three times, 510 ms in total, and repeat mode 2
        // (ValueAnimator.REVERSE) runs each repeat backwards.
        if (!boosterState.enabled) {
            val anim = ObjectAnimator.ofFloat(toggleButton,
                com.bumptech.glide.c_2.i("", ""),
                -10.0f, 10.0f, 10.0f, -10.0f)
            anim.setDuration(170L)
            anim.setRepeatCount(2)
            anim.setRepeatMode(2)
            anim.start()
        }
    }

    /**
     * Does nothing for a finishing or destroyed activity or while a dialog is already open; the
     * new dialog is stored only after show().
     */
    fun showPresetDialog(activity: Activity) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (presetDialog?.isShowing == true) return
            val dialog = EqualizerPresetDialog(activity, FragmentTaskCallback(this, 0))
            dialog.prepare()
            dialog.show()
            presetDialog = dialog
        }
    }

    override fun getThemeColor(context: Context, resId: Int): Int {
        return AppUtils.resolveThemeColor(this, context, resId)
    }

    /**
     * Only while the booster is off and the guide has not been shown. The shown flag is loaded
     * lazily from the preference store, defaulting to false, and cached on settings. The request
     * goes into DialogManager's queue instead of being shown directly.
     */
    fun showTutorial(activity: FragmentActivity) {
        if (!boosterState.enabled) {
            val settings = AppSettings.getInstance(activity)
            if (settings.guideShown == null) {
                settings.guideShown = PreferenceStore.getInstance(settings.context)
                    .getBoolean(AppSettings.KEY_GUIDE_SHOWN, false)
            }
            val shown = settings.guideShown!!
            if (!shown) {
                if (guideShowing) return
                DialogManager.enqueue(activity, 9, FragmentActionCallback(this, activity, 0))
            }
        }
    }

    override fun getThemeCost1(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme3Key()
    }

    override fun getThemeDefault(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeFree1(): String {
        return AppUtils.getFreeTheme1Key()
    }

    override fun resolveThemeAttr(context: Context, attr: Int, def: Int): Int {
        return AppUtils.resolveThemeResource(this, context, attr, def)
    }

    /**
     * Returns early when the header's selected state already matches z. The title's start padding
     * goes on the right in right-to-left layouts. With the booster off, the default items and z
     * are sent to the controller; with it on, nothing is sent.
     */
    fun setPresetsVisible(z: Boolean) {
        val header = presetsHeader
        if (header != null && z == header.isSelected) return

        if (z) {
            val tv = presetsTitle
            if (tv != null) {
                presetsHeader?.isSelected = true
                presetsIcon?.visibility = View.VISIBLE
                val hostActivity = activity
                if (hostActivity != null && AppHelper.isRtl(hostActivity)) {
                    tv.setPadding(0, tv.paddingTop, resources.getDimensionPixelSize(2131099862), tv.paddingBottom)
                } else {
                    tv.setPadding(resources.getDimensionPixelSize(2131099862), tv.paddingTop, 0, tv.paddingBottom)
                }
                val themedActivity = activity
                if (themedActivity != null) {
                    AppUtils.applyThemeTextColor(this, tv, themedActivity, 2130903437, 2131034978)
                }
            }
        } else {
            val tv = presetsTitle
            if (tv != null) {
                presetsHeader?.isSelected = false
                presetsIcon?.visibility = View.GONE
                tv.setPadding(0, tv.paddingTop, 0, tv.paddingBottom)
                val themedActivity = activity
                if (themedActivity != null) {
                    AppUtils.applyThemeTextColor(this, tv, themedActivity, 2130904031, 2131034978)
                }
            }
        }

        if (boosterState.enabled) return
        audioController.a(PresetList.DEFAULT_ITEMS, z)
    }

    /**
     * Turns back on pager swiping, page scrolling and the toggle.
     */
    fun enableControls() {
        setPagerScrollable(true)
        scrollView?.setCanScroll(true)
        toggleButton?.isEnabled = true
    }

    /**
     * For a valid index, a built-in preset whose builtInIndex falls inside PRESET_NAMES gets its
     * own icon and string; a custom preset gets the generic icon and its stored name. For an
     * invalid index, a fallback label is shown and the save button is highlighted when a custom
     * curve exists. The save button is enabled only while the booster is on.
     */
    fun updatePresetView(context: Context) {
        val idx = boosterState.selectedIndex
        val presets = boosterState.getPresets(context)
        if (idx >= 0 && idx < presets.size) {
            val preset = presets[idx]
            val builtIn = preset.builtInIndex
            // the 38 built-in presets have their own icon and name
            if (!preset.isCustom && builtIn >= 0 && builtIn < PresetList.PRESET_NAMES.size) {
                presetIcon?.setImageResource(PresetList.PRESET_ICONS[builtIn])
                presetName?.text = context.getString(PresetList.PRESET_NAMES[builtIn])
            } else {
                presetIcon?.setImageResource(2131165551)
                presetName?.text = preset.name
            }
            savePresetButton?.isSelected = false
        } else {
            presetIcon?.setImageResource(2131165551)
            presetName?.text = context.getString(2131820720)
            val saveButton = savePresetButton
            if (saveButton != null) {
                val cached = boosterState.customItems
                saveButton.isSelected = !(cached == null || cached.isEmpty())
            }
        }
        savePresetButton?.isEnabled = boosterState.enabled
    }

    /**
     * Saves the current bands as a user preset named [name] (first in the list) and selects it.
     * When the suggested name was kept, the number in the next suggestion moves on.
     */
    fun savePreset(activity: FragmentActivity, name: String, suggested: String?, counter: kotlin.jvm.internal.Ref.IntRef?) {
        // Returns when there are no current bands. The values are truncated to Int and the new
        // entry is inserted at position 0 of the list getPresets returns, before it is selected
        // and persisted.
        val values = presets ?: return
        val entry = ConfigEntry(-1, name, values.map { it.toInt() }, true, false)
        val all = boosterState.getPresets(activity)
        all.add(0, entry)
        // Clearing the custom curve lets the new preset, not the old curve, drive later refreshes
        // and logging.
        boosterState.customItems = null
        boosterState.selectPreset(0)
        boosterState.persist(activity)
        boosterState.notifyChanged(activity)
        // Example: with counter 3 and the suggested name kept, 4 is cached on settings and written
        // to the preference store. A changed name leaves the counter alone.
        if (counter != null && name == suggested) {
            val settings = AppSettings.getInstance(activity)
            settings.presetIndexCache = counter.element + 1
            PreferenceStore.MANAGER.getDefaultPreferences(settings.context).putInt2(counter.element + 1, AppSettings.KEY_PRESET_INDEX)
        }
        updatePresetView(activity)
        logPresetSelected(activity)
    }

    fun applyImage(view: View, activity: FragmentActivity?, attr: Int, def: Int) {
        // Returns when no activity is attached. The view must be an ImageView because it is cast
        // to one.
        AppUtils.applyThemedImage(this, view as android.widget.ImageView, activity ?: return, attr, def, false)
    }
}
