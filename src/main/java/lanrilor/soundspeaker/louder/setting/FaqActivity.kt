/*
 * Builds a guide screen of up to four expandable steps, each backed by its own lazily inflated
 * binding. The layout and text change depending on whether the screen was opened from settings.
 * initViews builds and tints the step rows and attaches click and scroll listeners. onResume
 * refreshes two status rows from the media permission and the battery-optimization exemption. The
 * activity-result and permission callbacks route request codes 103 and 4843 to onPermissionGranted
 * and refreshBatteryState. Two boolean flags let onResume rerun those handlers, and each handler
 * clears its own flag first.
 */
package lanrilor.soundspeaker.louder.setting

import app.analytics.AnalyticsTracker
import ui.base.BaseActivity
import app.billing.BillingManager
import app.setting.callbacks.FaqActionListener
import app.setting.callbacks.FaqBatteryAction
import app.setting.callbacks.FaqScrollListener
import app.setting.callbacks.FaqScrollRunnable
import app.setting.callbacks.FaqViewHolder
import app.setting.callbacks.FaqVisibilityAction
import colors.ColorBlender
import databinding.FaqAccessibilityBinding
import databinding.FaqBatteryBinding
import databinding.FaqBinding
import databinding.FaqNotificationBinding
import databinding.FaqOverlayBinding
import graphics.ContextColors
import guide.ComponentContainer
import layout.MarginParams
import app.logging.ActivityStack
import app.permissions.PermissionUtils
import app.theme.picker.ThemePickerClickAction
import app.theme.ThemeProvider
import app.util.AppUtils
import widget.IconTintCompat
import widget.TintCompat
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import android.app.ComponentCaller
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.media.session.p_2
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.a_2

import com.bumptech.glide.c_2

class FaqActivity : BaseActivity(), ThemeProvider {
    /**
     * Each binding inflates on its first .value access. All four step bindings are inflated when
     * initViews builds faqItems, even for rows the filter later drops.
     */
    val mainBinding = lazy { FaqBinding.inflate(layoutInflater) }
    val batteryBinding = lazy { FaqBatteryBinding.inflate(layoutInflater) }
    val notificationBinding = lazy { FaqNotificationBinding.inflate(layoutInflater) }
    val overlayBinding = lazy { FaqOverlayBinding.inflate(layoutInflater) }
    val accessibilityBinding = lazy { FaqAccessibilityBinding.inflate(layoutInflater) }

    /**
     * When either flag is true, onResume calls the matching handler, which resets the flag so the
     * check runs only once per setting.
     */
    var isPermissionChecked = false
    var isBatteryChecked = false
    /**
     * This flag stays false when the intent has no extras.
     */
    var isFromSettings = false

    override fun getContentView(): View = mainBinding.value.root

    override fun getHeaderColor(): Int = Color.WHITE

    override fun getScrollViewId(): Int = 2131297055

    override fun getThemeCost1(): String = AppUtils.getDefaultThemeKey()

    override fun getThemeCost2(): String = AppUtils.getCostTheme1Key()

    override fun getThemeCost3(): String = AppUtils.getCostTheme2Key()

    override fun getThemeDefault(): String = AppUtils.getCostTheme3Key()

    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()

    override fun getCurrentThemeName(context: Context): String = AppUtils.getCurrentThemeName(context)

    override fun getThemeNameResource(context: Context): Int = AppUtils.getThemeNameResource(context)

    override fun resolveThemeResourceId(context: Context, id: Int): Int = AppUtils.resolveThemeResourceId(this, context, id)

    override fun resolveThemeResource(context: Context, attr: Int, defaultRes: Int): Int =
        AppUtils.resolveThemeResource(this, context, attr, defaultRes)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, because Android needs the theme in place before
        // any views are created.
        setTheme(AppUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        val extras = intent.extras
        isFromSettings = extras?.getBoolean(c_2.i("", "")) ?: false
        if (isFromSettings) {
            a_2.t("", "", AnalyticsTracker.instance, c_2.u())
        } else {
            a_2.t("", "", AnalyticsTracker.instance, c_2.u())
        }

        val value = mainBinding.value
        // From settings, the OK bar becomes INVISIBLE and keeps its space while the settings
        // button shows. Otherwise the OK bar shows and the settings button is GONE.
        value.okLayout.visibility = if (isFromSettings) View.INVISIBLE else View.VISIBLE
        AppUtils.setDebouncedClickListener(value.mtbOk, FaqActionListener(this, 1))

        value.mtbSettings.visibility = if (isFromSettings) View.VISIBLE else View.GONE
        AppUtils.setDebouncedClickListener(value.mtbSettings, FaqActionListener(this, 2))

        val content = value.content
        // The as cast throws ClassCastException if the content's layout params are not
        // MarginParams.
        val lpContent = content.layoutParams as MarginParams
        lpContent.topMargin = c_2.m(this, if (isFromSettings) 2131099958 else 2131099980)
        content.layoutParams = lpContent
        value.firstStartGuideActivity.visibility = if (isFromSettings) View.VISIBLE else View.GONE
        if (isFromSettings) {
            // Title: the part captured by the first pattern is colored, the second pattern is removed
            val textColorSetting = value.textColorSetting
            val fullSetting = getString(2131820849, getString(2131821049))
            val highlightColor = ContextColors.getColor(this, 2131034978)
            try {
                // No match leaves the full text plain. On a match, group 1 is the highlight, text
                // matching the second pattern is removed, and the highlight is located in what
                // remains. If a pattern has no group 1, groupValues[1] throws and the catch falls
                // back to the plain text.
                val match = Regex(c_2.i("", "")).find(fullSetting)
                if (match == null) {
                    textColorSetting.text = fullSetting
                } else {
                    val highlight = match.groupValues[1]
                    val plainText = Regex(c_2.i("", "")).replace(fullSetting, "")
                    val start = plainText.indexOf(highlight)
                    val spannable = SpannableString(plainText)
                    // Example: with plainText "Open Settings now" and highlight "Settings", the
                    // span covers 5 to 13. If the removal deleted the highlight, indexOf returns
                    // -1 and the text is shown without color.
                    if (start >= 0) {
                        val end = highlight.length + start
                        spannable.setSpan(ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    textColorSetting.text = spannable
                }
            } catch (e: Exception) {
                p_2.E(c_2.i("", ""), e)
                textColorSetting.text = fullSetting
            }
        }

        value.mixRemoveAdLabel.visibility =
            if (BillingManager.lock(this).removeAdAvailable) View.VISIBLE else View.GONE

        val faqLine = getString(2131820777, getString(2131820588))
        val stepTwoContent = value.stepTwoContent
        stepTwoContent.text = faqLine
        AppUtils.setDebouncedClickListener(value.openFaq, FaqActionListener(this, 3))

        // Steps 1 to 3 carry a pager indicator and step 4 carries none. The filter drops rows
        // whose root is not VISIBLE, so those rows get no tint or click listener below.
        val faqItems = listOf(
            FaqViewHolder(1, value.stepOneRoot, value.tvStepOne, value.stepOneContent, value.ivArrowOne, batteryBinding.value, value.stepOnePagerIndicator),
            FaqViewHolder(2, value.stepTwoRoot, value.tvStepTwo, stepTwoContent, value.ivArrowTwo, notificationBinding.value, value.stepTwoPagerIndicator),
            FaqViewHolder(3, value.stepThreeRoot, value.tvStepThree, value.stepThreeContent, value.ivArrowThree, overlayBinding.value, value.stepThreePagerIndicator),
            FaqViewHolder(4, value.stepFourRoot, value.tvStepFour, value.stepFourContent, value.ivArrowFour, accessibilityBinding.value, null)
        ).filter { it.rootView.visibility == View.VISIBLE }

        // Every remaining row starts in the unselected style.
        faqItems.forEach { item ->
            setRowSelected(item, false)
            AppUtils.setDebouncedClickListener(item.rootView, ThemePickerClickAction(item, this, value, 1))
        }
        // Posted to the content's message queue, so it runs after initViews has returned.
        content.post(FaqScrollRunnable(this, value, 0))
        content.setOnScrollChangeListener(FaqScrollListener(this, value))

        val stepBatteryRow = batteryBinding.value
        stepBatteryRow.tvHiWelcomeBatterySetting.text = getString(2131820783, getString(2131820588))
        AppUtils.setDebouncedClickListener(stepBatteryRow.tvPrepare, FaqActionListener(this, 4))
        // The indices passed to setupRow match the numbers given to each FaqViewHolder.
        setupRow(1, stepBatteryRow.guideLayout)

        val stepNotificationRow = notificationBinding.value
        stepNotificationRow.tvIntroText.text = getString(2131820778, getString(2131820588))
        AppUtils.setDebouncedClickListener(stepNotificationRow.llReadyUse, FaqActionListener(this, 5))
        val permissionGuide = getString(2131820781, getString(2131820588))
        stepNotificationRow.tvRequirePermissionGuide.text = permissionGuide
        AppUtils.setDebouncedClickListener(stepNotificationRow.llStepAccessibilityService, FaqActionListener(this, 0))
        setupRow(2, stepNotificationRow.guideLayout)

        val stepOverlayRow = overlayBinding.value
        stepOverlayRow.tvHiWelcomeOverlaySetting.text = getString(2131820809, getString(2131820588))
        setupRow(3, stepOverlayRow.guideLayout)

        val stepAccessibilityRow = accessibilityBinding.value
        stepAccessibilityRow.tvHiWelcomeAccessibilitySetting.text = getString(2131821231, getString(2131820588))
        setupRow(4, stepAccessibilityRow.guideLayout)
    }

    override fun onPermissionStateChanged() {
    }

    override fun onResume() {
        super.onResume()

        val isPremium = BillingManager.hasOwnedProduct(BillingManager.lock(this))
        val stepBatteryRow = batteryBinding.value
        // Visibility changes only when the shown state differs from the wanted one. The event
        // fires only on a switch to visible: if tvPrepare is GONE for a non-premium user, the
        // first resume shows it and logs, and later resumes do nothing.
        val isPrepareVisible = stepBatteryRow.tvPrepare.visibility == View.VISIBLE

        if (isPrepareVisible != !isPremium) {
            stepBatteryRow.tvPrepare.visibility = if (!isPremium) View.VISIBLE else View.GONE
            if (!isPremium) a_2.t("", "", AnalyticsTracker.instance, c_2.u())
        }
        stepBatteryRow.flDark.visibility = if (isPremium) View.VISIBLE else View.GONE
        val hasMedia = PermissionUtils.hasMediaPermissions(this)
        val pm = getSystemService(c_2.i("", "")) as? PowerManager
        // A missing PowerManager counts as not exempt.
        val isIgnoringBattery = pm?.isIgnoringBatteryOptimizations(packageName) ?: false

        val stepNotificationRow = notificationBinding.value
        // The first status row follows the media permission and the second follows the
        // battery-optimization exemption.
        updateStatusRow(
            row = stepNotificationRow.llReadyUse,
            checkImage = stepNotificationRow.ivStepAccessibilityCheck,
            tvStatus = stepNotificationRow.tvStepAccessibilityService,
            enabled = hasMedia,
            activeResId = 2131820752,
            inactiveResId = 2131820751
        )

        updateStatusRow(
            row = stepNotificationRow.llStepAccessibilityService,
            checkImage = stepNotificationRow.ivCheckAccessibilityPermissions,
            tvStatus = stepNotificationRow.tvCompleted,
            enabled = isIgnoringBattery,
            activeResId = 2131820728,
            inactiveResId = 2131820780
        )

        // These run only when a flag was set before this resume.
        if (isPermissionChecked) onPermissionGranted()
        if (isBatteryChecked) refreshBatteryState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, caller: ComponentCaller) {
        super.onActivityResult(requestCode, resultCode, data, caller)
        c_2.i("", "")
        c_2.i("", "")
        // Request codes other than 103 and 4843 are ignored.
        when (requestCode) {
            103 -> onPermissionGranted()
            4843 -> refreshBatteryState()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        c_2.i("", "")
        c_2.i("", "")
        // Every result is forwarded to PermissionUtils, but only request code 103 continues to
        // onPermissionGranted.
        PermissionUtils.onPermissionsResult(this, permissions, grantResults)
        if (requestCode != 103) return
        onPermissionGranted()
    }

    fun setupRow(
        index: Int,
        container: ComponentContainer,
    ) {
        // Both casts throw if the container's layouts are not LinearLayout.
        AppUtils.setDebouncedClickListener(container.toggleLayout as LinearLayout, FaqVisibilityAction(index, container))
        AppUtils.setDebouncedClickListener(container.actionLayout as LinearLayout, FaqBatteryAction(index, this, container))
    }

    fun setRowSelected(item: FaqViewHolder, isSelected: Boolean) {
        if (isSelected) {
            item.rootView.setBackgroundResource(2131166030)
            // A selected row gets a background drawable and one theme-resolved color state list,
            // used for both the text's compound drawables and the arrow.
            val arrowColor = getColorStateList(AppUtils.resolveThemeResource(this, this, 2130903689, 2131034297))
            TintCompat.setCompoundDrawableTint(item.contentView, arrowColor)
            IconTintCompat.setImageTint(item.arrowView, arrowColor)
        } else {
            item.rootView.setBackgroundResource(0)
            val arrowColor = getColor(AppUtils.resolveThemeResource(this, this, 2130903688, 2131034265))
            // For an unselected row, the text's drawables take alpha (255 * 0.7f).toInt() = 178,
            // while the arrow keeps the full color.
            val list = ColorStateList.valueOf(ColorBlender.withAlpha(arrowColor, (255 * 0.7f).toInt()))
            TintCompat.setCompoundDrawableTint(item.contentView, list)
            val listn = ColorStateList.valueOf(arrowColor)
            IconTintCompat.setImageTint(item.arrowView, listn)
        }
    }

    fun refreshBatteryState() {
        // The flag is cleared before the check, so onResume will not call this again until
        // something sets it.
        isBatteryChecked = false
        val pm = getSystemService(c_2.i("", "")) as? PowerManager
        val isIgnoringBattery = pm?.isIgnoringBatteryOptimizations(packageName) ?: false

        if (isIgnoringBattery) {
            a_2.t("", "", AnalyticsTracker.instance, c_2.u())
            a_2.t("", "", AnalyticsTracker.instance, c_2.u())
        } else {
            a_2.t("", "", AnalyticsTracker.instance, c_2.u())
        }
    }

    fun onPermissionGranted() {
        isPermissionChecked = false
        val hasMedia = PermissionUtils.hasMediaPermissions(this)
        if (hasMedia) {
            try {
                // firstNotNullOfOrNull yields null when no BoosterActivity is in the stack, and
                // then releaseService is not called. Any exception is logged and not rethrown.
                ActivityStack.getInstance().activities.firstNotNullOfOrNull { it as? BoosterActivity }?.releaseService()
            } catch (e: Exception) {
                p_2.E(c_2.i("", ""), e)
            }
        }
        if (hasMedia) {
            a_2.t("", "", AnalyticsTracker.instance, c_2.u())
            a_2.t("", "", AnalyticsTracker.instance, c_2.u())
        } else {
            a_2.t("", "", AnalyticsTracker.instance, c_2.u())
        }
    }

    // A granted row is disabled and shows its check mark and the active status text
    fun updateStatusRow(
        row: LinearLayout,
        checkImage: AppCompatImageView,
        tvStatus: AppCompatTextView,
        enabled: Boolean,
        activeResId: Int,
        inactiveResId: Int,
    ) {
        // Each property is written only when it differs from the wanted state. The status text is
        // compared as a string with getString, so an unchanged text is not set again. With enabled
        // true, the row becomes disabled, the check mark shows and the text becomes activeResId.
        if (row.isEnabled == enabled) row.isEnabled = !enabled
        val isVisible = checkImage.visibility == View.VISIBLE
        if (isVisible != enabled) checkImage.visibility = if (enabled) View.VISIBLE else View.GONE
        val nextStatus = if (enabled) activeResId else inactiveResId
        val currentStatus = tvStatus.text.toString()
        if (currentStatus != getString(nextStatus)) tvStatus.setText(nextStatus)
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0

        @JvmStatic
        fun updateBottomHintVisibility(scrollView: ScrollView, hintBanner: View) {
            // A ScrollView with no child leaves the hint unchanged.
            val child = scrollView.getChildAt(0) ?: return
            val contentHeight = child.measuredHeight
            val viewportHeight = scrollView.height
            val currentScrollY = scrollView.scrollY

            // If the content is not taller than the visible area, hide hint
            if (contentHeight <= viewportHeight) {
                hintBanner.visibility = View.INVISIBLE
                return
            }

            val atBottom = contentHeight <= currentScrollY + viewportHeight

            // Toggle only when state changes
            val isHidden = hintBanner.visibility == View.INVISIBLE
            if (isHidden != atBottom) hintBanner.visibility = if (atBottom) View.INVISIBLE else View.VISIBLE
        }

        // Shows or hides the indicator before a step, as long as the previous step is visible
        @JvmStatic
        fun setLinkedVisibility(
            source: View,
            binding: FaqBinding,
            isVisible: Boolean,
        ) {
            // The map is keyed by step root views, so stepOneRoot or any other view returns early.
            // For example, stepThreeRoot toggles stepTwoPagerIndicator only while stepTwoRoot is
            // VISIBLE, and otherwise the indicator keeps its state.
            val linkedViews = mapOf(
                binding.stepTwoRoot to (binding.stepOnePagerIndicator to binding.stepOneRoot),
                binding.stepThreeRoot to (binding.stepTwoPagerIndicator to binding.stepTwoRoot),
                binding.stepFourRoot to (binding.stepThreePagerIndicator to binding.stepThreeRoot)
            )
            val (linkedView, previousStep) = linkedViews[source] ?: return
            if (previousStep.visibility == View.VISIBLE) {
                linkedView.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }
}
